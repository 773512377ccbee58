/*
 * Hides the soft keyboard when the font list scrolls vertically, at most once per scroll. The
 * fragment's visibleFlag serves as the latch.
 */
package fonts.keyboard.fontboard.stylish.home.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

public final class HideKeyboardOnScrollListener extends RecyclerView.OnScrollListener {

    public final HomeFragment fragment;

    public HideKeyboardOnScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE. Resetting the latch when scrolling stops lets
        // the next scroll hide the keyboard again; SearchTextWatcher also clears it while typing.
        if (newState == 0) {
            this.fragment.visibleFlag = false;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (Math.abs(dy) > 0) {
            // The latch is set even when the context or edit text is missing or hiding throws. A
            // long fling therefore makes one hide attempt, not one per frame.
            if (!fragment.visibleFlag) {
                Context context = fragment.getContext();
                View editText = fragment.editText;
                if (context != null && editText != null) {
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null && inputMethodManager.isActive()) {
                            // Uses the edit text's window token, so the hide only takes effect
                            // while that view is attached to a window.
                            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        }
                    } catch (Exception e) {
                    }
                }

                fragment.visibleFlag = true;
            }
        }
    }
}
