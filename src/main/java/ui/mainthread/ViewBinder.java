/*
 * A stateless final class offering one bind entry point for a View.
 */
package ui.mainthread;

import android.view.View;

public final class ViewBinder {
    public final void bind(View view) {
        // Always fails with a NullPointerException.
        throw null;
    }
}
