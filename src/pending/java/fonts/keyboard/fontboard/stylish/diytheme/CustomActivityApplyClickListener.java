/*
 * Click handler that runs CustomActivity.prepareAction, then calls the view model's
 * handleApplyClick with the activity and a CustomActivityFunction of kind 10, whose invoke
 * dismisses the payment query dialog.
 */
package fonts.keyboard.fontboard.stylish.diytheme;

import android.view.View;

public final class CustomActivityApplyClickListener implements View.OnClickListener {
    public final CustomActivity activity;

    public CustomActivityApplyClickListener(CustomActivity customActivity) {
        this.activity = customActivity;
    }

    @Override
    public final void onClick(View view) {
        CustomActivity customActivity = this.activity;
        CustomActivity.prepareAction(customActivity);
        customActivity.getViewModel().handleApplyClick(customActivity, new CustomActivityFunction(customActivity, 10));
    }
}
