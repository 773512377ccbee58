package app.diacritics;

import android.view.View;

import fonts.keyboard.fontboard.stylish.common.sp.SP;

public final class BannerDismissListener implements View.OnClickListener {
    public final BannerHolder owner;

    public BannerDismissListener(BannerHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SP.CLOUD_THEMES.putBoolean("show_update_banner", false);
        this.owner.panel.updateBanner.setVisibility(8);
    }
}
