/*
 * On click, persists show_update_banner as false so the banner stays hidden later, and hides the
 * banner view of the owner's fragment at once.
 */
package app.diacritics;

import android.view.View;

import fonts.keyboard.fontboard.stylish.common.sp.SP;

public final class BannerDismissListener implements View.OnClickListener {
    public final BannerUpdateHandler owner;

    public BannerDismissListener(BannerUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SP.CLOUD_THEMES.putBoolean("show_update_banner", false);
        this.owner.fragment.newThemesBannerStub.setVisibility(View.GONE);
    }
}
