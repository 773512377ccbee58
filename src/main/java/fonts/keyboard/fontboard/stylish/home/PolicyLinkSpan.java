package fonts.keyboard.fontboard.stylish.home;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import codec.StringCodec;
import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.home.setting.PolicyCompatActivity;

public final class PolicyLinkSpan extends ClickableSpan {
	public final SetupKeyboardActivity activity;
	public final String url;

	public PolicyLinkSpan(SetupKeyboardActivity setupKeyboardActivity, String str) {
		super();
		this.activity = setupKeyboardActivity;
		this.url = str;
	}

	@Override
	public final void onClick(View view) {
		try {
			PolicyCompatActivity.Launcher launcher = PolicyCompatActivity.Launcher;
			int color = ContextCompat.getColor(this.activity, R.color.white);
			PolicyCompatActivity.Launcher.start(this.activity, this.url, StringCodec.decode("", ""), color);
		} catch (Exception unused) {
		}
	}
}
