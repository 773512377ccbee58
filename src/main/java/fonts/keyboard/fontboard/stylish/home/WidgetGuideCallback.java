package fonts.keyboard.fontboard.stylish.home;

import android.content.Intent;
import android.view.View;

import callback.ConfirmCallback;
import codec.StringCodec;
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder;
import fonts.keyboard.fontboard.stylish.home.setting.WidgetGuideActivity;
import kotlin.reflect.o_2;

public final class WidgetGuideCallback extends ConfirmCallback {
    public final SettingActivity activity;

    public WidgetGuideCallback(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        o_2.J(this.activity, StringCodec.decode("", ""), StringCodec.decode("", ""));
        ViewFinder.startActivitySafely(this.activity, new Intent(this.activity, WidgetGuideActivity.class));
        this.activity.widgetNewTv.setVisibility(View.GONE);
    }
}
