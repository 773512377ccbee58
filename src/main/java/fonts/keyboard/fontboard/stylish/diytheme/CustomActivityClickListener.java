/*
 * Click handler that runs CustomActivity.prepareAction, then calls the view model's handleClick
 * with the activity and a ViewLookupFunction of kind 8, whose invoke dismisses the activity's
 * payment query dialog.
 */
package fonts.keyboard.fontboard.stylish.diytheme;

import android.view.View;

public final class CustomActivityClickListener implements View.OnClickListener {
    public final CustomActivity activity;

    public CustomActivityClickListener(CustomActivity customActivity) {
        this.activity = customActivity;
    }

    @Override
    public final void onClick(View view) {
        CustomActivity customActivity = this.activity;
        CustomActivity.prepareAction(customActivity);
        customActivity.getViewModel().handleClick(customActivity, new ViewLookupFunction(customActivity, 8));
    }
}
