package fonts.keyboard.fontboard.stylish.home;

import android.view.View;

import codec.StringCodec;
import kotlin.reflect.o_2;
import session.SessionRecorder;
import usage.UsageRecorder;

public final class ActionClickListener implements View.OnClickListener {
	public final MainActivity activity;

	public ActionClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View view) {
		MainActivity mainActivity = this.activity;
		UsageRecorder.record(mainActivity);
		SessionRecorder.record(mainActivity);
		if (mainActivity.getCurrentTab() != 0) {
			o_2.E(StringCodec.decode("", ""));
			o_2.J(mainActivity, StringCodec.decode("", ""), StringCodec.decode("", ""));
			o_2.J(mainActivity, StringCodec.decode("", ""), StringCodec.decode("", ""));
			mainActivity.selectThemeTab();
		}
	}
}
