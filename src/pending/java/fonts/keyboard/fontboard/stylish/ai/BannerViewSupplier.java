/*
 * Fetches views of an AiHubFragment through its findView method, picked by the index fixed at
 * construction. Index 0 gives the discount label, 1 and 2 the grammar-check and tone-shift cards,
 * 3 the banner, 4 the settings dot and 5 the widgets icon background. Any other index gives the
 * unlimited-use label.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.widget.TextView;

import androidx.cardview.widget.CardView;

import fonts.keyboard.fontboard.stylish.R;

import functions.ValueProvider;

public final class BannerViewSupplier implements ValueProvider {
    public final AiHubFragment holder;
    public final int caseIndex;

    public BannerViewSupplier(AiHubFragment holder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return (TextView) this.holder.findView(R.id.tv_iap_discount);
            case 1:
                return (CardView) this.holder.findView(R.id.cv_ai_grammar_check);
            case 2:
                return (CardView) this.holder.findView(R.id.cv_ai_tone_shift);
            case 3:
                // Branches 3 to 5 return untyped views, so only the TextView and CardView casts
                // can fail.
                return this.holder.findView(R.id.cl_ai_banner);
            case 4:
                return this.holder.findView(R.id.v_setting_dot);
            case 5:
                return this.holder.findView(R.id.my_widgets_icon_bg);
            default:
                return (TextView) this.holder.findView(R.id.tv_enjoy_unlimited);
        }
    }
}
