/*
 * Touch gate for the search field. On a press with the keyboard not enabled, it consumes the
 * touch, hides the keyboard, clears the field's focus and opens keyboard setup. If the keyboard is
 * enabled, the touch passes through.
 */
package fonts.keyboard.fontboard.stylish.home.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils;
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardTranspActivity;
import textcodec.EntityDbHelper;

public final class KeyboardTouchListener implements View.OnTouchListener {

    public final HomeFragment fragment;
    /**
     * Decided only on ACTION_DOWN and returned unchanged for the rest of the gesture. Move and up
     * events are therefore consumed exactly when the press was.
     */
    public boolean handled;

    public KeyboardTouchListener(HomeFragment fragment) {
        this.fragment = fragment;
        handled = false;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        HomeFragment fragment = this.fragment;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int defaultPosition = HomeFragment.DEFAULT_POSITION;
            if (!ActivityUtils.isKeyboardEnabled(fragment.getActivity())) {
                handled = true;
                fragment.hideKeyboard();
                fragment.editText.clearFocus();
                int requestCode = SetupKeyboardTranspActivity.REQUEST_CODE;
                SetupKeyboardTranspActivity.start(fragment.getActivity(), EntityDbHelper.decode("A3I2bW1oGW1l", "NReY2vqe"));
            } else {
                handled = false;
            }
        }

        return handled;
    }
}
