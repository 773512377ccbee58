package fonts.keyboard.fontboard.stylish.home;

import android.content.Intent;
import android.view.View;

import codec.StringCodec;
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils;
import fonts.keyboard.fontboard.stylish.common.utils.SettingShortcuts;
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder;
import fonts.keyboard.fontboard.stylish.home.setting.KeyboardHeightActivity;
import fonts.keyboard.fontboard.stylish.home.setting.OfflineModeActivity;
import kotlin.reflect.o_2;
import ui.BaseClickListener;

public final class SettingOptionClickListener extends BaseClickListener {
	public final int option;
	public final SettingActivity activity;

	public SettingOptionClickListener(SettingActivity settingActivity, int option) {
		super();
		this.option = option;
		this.activity = settingActivity;
	}

	@Override
	public final void onViewClick(View view) {
		SettingActivity settingActivity = this.activity;
		switch (option) {
			case 0:
				o_2.L(settingActivity, StringCodec.decode("", ""), StringCodec.decode("", ""));
				int i = SettingActivity.REQUEST_CODE;
				settingActivity.getClass();
				if (!ActivityUtils.isKeyboardEnabled(settingActivity)) {
					SetupKeyboardActivity.launch(settingActivity);
					ViewFinder.slideInRight(settingActivity);
					return;
				}
				ViewFinder.startActivitySafely(settingActivity, new Intent(settingActivity, KeyboardHeightActivity.class));
				ViewFinder.slideInRight(settingActivity);
				return;
			case 1:
				o_2.J(settingActivity, StringCodec.decode("", ""), StringCodec.decode("", ""));
				ViewFinder.startActivitySafely(settingActivity, new Intent(settingActivity, OfflineModeActivity.class));
				ViewFinder.slideInRight(settingActivity);
				return;
			case 2:
				o_2.L(settingActivity, StringCodec.decode("", ""), StringCodec.decode("", ""));
				try {
					Intent intent = new Intent("android.intent.action.SEND");
					intent.setType("text/plain");
					intent.putExtra("android.intent.extra.TEXT", "Android Download 👉: https://share.keyboard-app.example/download\n\niOS Download 👉: https://apps.apple.com/app/id0000000000");
					settingActivity.startActivity(Intent.createChooser(intent, "Choose Client"));
					return;
				} catch (Exception unused) {
					return;
				}
			default:
				o_2.L(settingActivity, StringCodec.decode("", ""), StringCodec.decode("", ""));
				int i2 = SettingActivity.REQUEST_CODE;
				settingActivity.getClass();
				SettingShortcuts.open(settingActivity);
				return;
		}
	}
}
