package app.base;

import android.os.SystemClock;
import android.view.View;

/**
 * The app's debounced click listener. A click less than MIN_CLICK_INTERVAL after the previous one
 * is dropped; otherwise it reaches the first hook that the subclass overrides. The subclasses of
 * the two builds name that hook onViewClick, onSingleClick, onClicked, onViewClicked, onSafeClick
 * or onAction; a subclass that overrides onClick itself takes the click undebounced.
 */
public abstract class BaseClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_INTERVAL = 500L;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) return;
        lastClickTime = now;
        onViewClick(v);
    }

    public void onViewClick(View v) { onSingleClick(v); }

    public void onSingleClick(View v) { onClicked(v); }

    public void onClicked(View v) { onViewClicked(v); }

    public void onViewClicked(View v) { onSafeClick(v); }

    public void onSafeClick(View v) { onAction(v); }

    public void onAction(View v) { }
}
