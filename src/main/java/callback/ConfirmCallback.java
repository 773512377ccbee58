package callback;

import android.view.View;

/** A debounced click listener (app.base.BaseClickListener) whose click confirms: onConfirm. */
public abstract class ConfirmCallback extends app.base.BaseClickListener {

    @Override
    public void onViewClick(View v) {
        onConfirm();
    }

    public abstract void onConfirm();
}
