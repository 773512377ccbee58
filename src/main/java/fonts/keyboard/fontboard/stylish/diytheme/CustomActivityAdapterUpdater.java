/*
 * Callback that, when a string arrives, re-syncs the background picker's selection state, redraws
 * every item of its adapter and refreshes the activity preview.
 */
package fonts.keyboard.fontboard.stylish.diytheme;

import functions.Consumer;

import ui.picker.BackgroundAdapter;

public final class CustomActivityAdapterUpdater implements Consumer {
    public final CustomActivity activity;

    public CustomActivityAdapterUpdater(CustomActivity customActivity) {
        this.activity = customActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The value is not used, but a non-String argument throws ClassCastException here.
        String str = (String) obj;
        CustomActivity customActivity = this.activity;
        BackgroundAdapter backgroundAdapter = customActivity.getBackgroundAdapter();
        // With no adapter yet, only the preview refresh runs.
        if (backgroundAdapter != null) {
            CustomActivity.updateSelection(backgroundAdapter.getItems());
            backgroundAdapter.notifyItemRangeChanged(0, backgroundAdapter.getItemCount());
        }
        CustomActivity.refreshPreview(customActivity, 1, 4);
        // Returns Unit so the object can serve as a Kotlin function.
        return kotlin.Unit.INSTANCE;
    }
}
