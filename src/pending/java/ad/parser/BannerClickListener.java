/*
 * Click handler that opens a banner's ad choices, either through its menu object or by URL.
 */
package ad.parser;

import android.app.Activity;
import android.view.View;

import ad.util.AdUtils;

public final class BannerClickListener implements View.OnClickListener {
    public final com.my.target.O_2 banner;

    public BannerClickListener(com.my.target.O_2 banner) {
        this.banner = banner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        WidgetEntityDaoImpl widgetEntityDaoImpl;
        com.my.target.d_2 adChoices;
        com.my.target.l menu;
        com.my.target.O_2 banner = this.banner;
        // Returns without acting when the banner has no n, n has no adChoices, or k exists and
        // k.d() returns true.
        if ((widgetEntityDaoImpl = banner.n) == null || (adChoices = widgetEntityDaoImpl.adChoices) == null || ((menu = banner.k) != null && menu.d())) {
            return;
        }
        Activity activity = (Activity) banner.d.get();
        // Without k or without an Activity from d, it falls back to AdUtils.openUrl with
        // adChoices.b and banner.e; otherwise it calls k.b with the activity.
        if (menu == null || activity == null) {
            AdUtils.openUrl(adChoices.b, null, null, null, banner.e);
            return;
        }
        menu.b(activity);
    }
}
