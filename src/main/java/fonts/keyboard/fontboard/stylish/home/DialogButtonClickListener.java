package fonts.keyboard.fontboard.stylish.home;

import android.view.View;

import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.home.dialog.NewThemesUpdateDialog;

public final class DialogButtonClickListener implements NewThemesUpdateDialog.OnClickCallback {
	public final MainActivity activity;

	public DialogButtonClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.tv_new_btn) {
			String str = MainActivity.TAG;
			// The page it opens is the theme tab; the dialog closes on the way there.
			NewThemesUpdateDialog dialog = this.activity.getHomeDialog();
			if (dialog != null) dialog.dismissSafely();
			this.activity.selectThemeTab();
		}
	}
}
