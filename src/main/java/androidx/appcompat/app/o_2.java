/*
 * The app's dialog base under an obfuscated name in a library package: an AppCompatDialog with a
 * theme (the rating dialog).
 */
package androidx.appcompat.app;

import android.content.Context;

public class o_2 extends AppCompatDialog {
    public o_2(Context context, int theme) {
        super(context, theme);
    }
}
