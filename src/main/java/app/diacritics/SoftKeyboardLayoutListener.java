/*
 * Detects the soft keyboard opening or closing from changes in the window's visible height on each
 * global layout pass. All state lives on the wrapped SoftKeyboardListener: this class reads its
 * resumed flag, activity, decor view, last height, last-change timestamp and callback, and writes
 * back the height and timestamp. Any exception during a pass is caught and dropped, so that pass
 * ends without a callback.
 */
package app.diacritics;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import fonts.keyboard.fontboard.stylish.input.utils.SoftKeyboardListener;
import storage.EntityDbHelper;

public final class SoftKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   
    public final SoftKeyboardListener listener ;

    public SoftKeyboardLayoutListener(SoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onGlobalLayout() {
        SoftKeyboardListener keyboard = listener;
        Activity activity = keyboard.activity;
        try {
            if (keyboard.resumed && !activity.isFinishing() && !activity.isDestroyed()) {
                long currentTimeMillis = System.currentTimeMillis();
                // Ignore layout changes arriving within 100 ms of the last detected change
                if (currentTimeMillis - keyboard.timestamp >= 100) {
                    View rootView = keyboard.decorView;
                    if (rootView != null) {
                        Rect rect = new Rect();
                        rootView.getWindowVisibleDisplayFrame(rect);
                        int height = rect.height();
                        int lastHeight = keyboard.visibleHeight;
                        // A stored height of 0 means there is no baseline yet, so the first
                        // measurement is only recorded and fires no callback.
                        if (lastHeight == 0) {
                            keyboard.visibleHeight = height;
                        } else if (lastHeight != height && Math.abs(lastHeight - height) >= 300) {
                            // Only an accepted change restarts the 100 ms window.
                            keyboard.timestamp = currentTimeMillis;
                            // This equals lastHeight. For example, going from 1800 to 1100 gives
                            // 700, which is above 300, so onKeyboardShown runs. A difference of
                            // exactly 300 passes the test above but neither branch below, yet it
                            // still becomes the new baseline.
                            int storedHeight = keyboard.visibleHeight;
                            // Visible area shrank: keyboard shown; grew: keyboard hidden
                            if (storedHeight - height > 300) {
                                var callback = keyboard.callback;
                                if (callback != null) {

                                    EntityDbHelper.logMessage("L2EBbnljGGksaRZ5AiAJbx90Jm5FdRY6cXMGbxsgE2UbYgdhSmQ=", "oZUgQnlx");
                                    callback.onKeyboardShown();


                                }
                            } else if (height - storedHeight > 300) {
                                var callback = keyboard.callback;
                                if (callback != null) {
                                    callback.onKeyboardHidden();
                                }
                            }
                            keyboard.visibleHeight = height;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
