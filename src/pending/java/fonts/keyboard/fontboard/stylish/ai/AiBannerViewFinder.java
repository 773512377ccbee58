/*
 * Value provider that looks up one view of an AiHubFragment by id, with the view chosen by the
 * mode fixed at construction, so a single class serves seven lookups.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import fonts.keyboard.fontboard.stylish.R;

import functions.ValueProvider;

public final class AiBannerViewFinder implements ValueProvider {
    public final int mode;
    public final AiHubFragment viewFinder;

    public AiBannerViewFinder(AiHubFragment fragment, int mode) {
        this.mode = mode;
        this.viewFinder = fragment;
    }

    @Override
    public final Object invoke() {
        // Modes 0 to 5 each name one view; any other value, such as 6 or 42, returns the discount
        // banner group. Casts are checked on invoke, so a view of another type throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                return (ImageView) this.viewFinder.findView(R.id.iv_ai_banner_robot);
            case 1:
                return (CardView) this.viewFinder.findView(R.id.cv_ai_translation);
            case 2:
                return this.viewFinder.findView(R.id.ll_iap_pro);
            case 3:
                return this.viewFinder.findView(R.id.setting_bg);
            case 4:
                return (TextView) this.viewFinder.findView(R.id.tv_favourites_new);
            case 5:
                return (Group) this.viewFinder.findView(R.id.group_ai_banner_subscribed);
            default:
                return (Group) this.viewFinder.findView(R.id.group_ai_banner_discount);
        }
    }
}
