package fonts.keyboard.fontboard.stylish.home;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.U_2;

import codec.StringCodec;
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils;
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder;
import fonts.keyboard.fontboard.stylish.home.autocorrection.AutoCorrectionActivity;
import fonts.keyboard.fontboard.stylish.home.setting.KeyboardActivationActivity;
import fonts.keyboard.fontboard.stylish.home.setting.LetterOrderActivity;
import kotlin.reflect.o_2;
import ui.BaseClickListener;

public final class SettingItemClickListener extends BaseClickListener {
	public final int option;
	public final SettingActivity activity;

	public SettingItemClickListener(SettingActivity settingActivity, int i) {
		super();
		this.option = i;
		this.activity = settingActivity;
	}

	@Override
	public final void onViewClick(View view) {
		SettingActivity settingActivity = this.activity;
		switch (this.option) {
			case 0:
				o_2.L(settingActivity, StringCodec.decode("", ""), StringCodec.decode("", ""));
				int i = SettingActivity.REQUEST_CODE;
				settingActivity.getClass();
				if (!ActivityUtils.isKeyboardEnabled(settingActivity)) {
					SetupKeyboardActivity.launch(settingActivity);
					ViewFinder.slideInRight(settingActivity);
					return;
				}
				ViewFinder.startActivitySafely(settingActivity, new Intent(settingActivity, LetterOrderActivity.class));
				ViewFinder.slideInRight(settingActivity);
				return;
			case 1:
				o_2.L(settingActivity, StringCodec.decode("", ""), StringCodec.decode("", ""));
				ViewFinder.startActivitySafely(settingActivity, new Intent(settingActivity, KeyboardActivationActivity.class));
				ViewFinder.slideInRight(settingActivity);
				return;
			case 2:
				int i2 = SettingActivity.REQUEST_CODE;
				settingActivity.finish();
				return;
			case 3:
				o_2.L(settingActivity, StringCodec.decode("", ""), StringCodec.decode("", ""));
				ViewFinder.startActivitySafely(settingActivity, new Intent(settingActivity, LanguageActivity.class));
				ViewFinder.slideInRight(settingActivity);
				return;
			case 4:
				o_2.L(settingActivity, StringCodec.decode("", ""), StringCodec.decode("", ""));
				U_2.c0(settingActivity);
				return;
			default:
				o_2.L(settingActivity, StringCodec.decode("", ""), StringCodec.decode("", ""));
				int i3 = SettingActivity.REQUEST_CODE;
				settingActivity.getClass();
				if (!ActivityUtils.isKeyboardEnabled(settingActivity)) {
					SetupKeyboardActivity.launch(settingActivity);
					ViewFinder.slideInRight(settingActivity);
					return;
				}
				ViewFinder.startActivitySafely(settingActivity, new Intent(settingActivity, AutoCorrectionActivity.class));
				ViewFinder.slideInRight(settingActivity);
				return;
		}
	}
}
