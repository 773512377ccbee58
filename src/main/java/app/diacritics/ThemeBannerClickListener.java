/*
 * On click, clears both should_show_update and show_update_banner, then has the owner's fragment
 * send goto_theme_action.
 */
package app.diacritics;

import android.view.View;

import fonts.keyboard.fontboard.stylish.common.sp.SP;

public final class ThemeBannerClickListener implements View.OnClickListener {
    public final BannerUpdateHandler owner;

    public ThemeBannerClickListener(BannerUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SP sp = SP.CLOUD_THEMES;
        sp.putBoolean("should_show_update", false);
        sp.putBoolean("show_update_banner", false);
        this.owner.fragment.sendAction("goto_theme_action");
    }
}
