package fonts.keyboard.fontboard.stylish.home;

import android.view.View;
import androidx.lifecycle.Observer;

import fonts.keyboard.fontboard.stylish.iap.MyIabHelper;

public final class MainActivityVisibilityObserver implements Observer {
	public final MainActivity activity;

	public MainActivityVisibilityObserver(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onChanged(Object obj) {
		Boolean bool = (Boolean) obj;
		String str = MainActivity.TAG;
		MainActivity mainActivity = this.activity;
		if (bool != null && MyIabHelper.isAdsRemoved()) {
			try {
				mainActivity.adLayout.setVisibility(View.GONE);
			} catch (Exception unused) {
			}
		}
	}
}
