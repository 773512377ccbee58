package fonts.keyboard.fontboard.stylish.diytheme;

import functions.ValueFunction;

import ui.picker.BackgroundAdapter;

public final class CustomActivityAdapterUpdater implements ValueFunction {
    public final CustomActivity activity;

    public CustomActivityAdapterUpdater(CustomActivity customActivity) {
        this.activity = customActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        CustomActivity customActivity = this.activity;
        BackgroundAdapter backgroundAdapter = customActivity.backgroundAdapter;
        if (backgroundAdapter != null) {
            CustomActivity.updateSelection(backgroundAdapter.items);
            backgroundAdapter.notifyItemRangeChanged(0, backgroundAdapter.getItemCount());
        }
        CustomActivity.refreshPreview(customActivity, 1, 4);
        return kotlin.r_2.a;
    }
}
