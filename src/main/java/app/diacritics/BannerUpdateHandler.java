/*
 * Decides on each call whether the panel's new-themes banner is shown and, if so, prepares its
 * layout and starts loading its content. The banner shows only when both update preferences are
 * true or a feature flag forces both on; otherwise the stub is hidden. On the first show after
 * being gone, it re-anchors the banner's constraints and installs the click and close listeners.
 * Every call that shows the banner then hands the title, background and arrow views to a
 * BannerContentLoader run on a background thread.
 */
package app.diacritics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import flags.FeatureFlags;
import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.common.sp.SP;
import fonts.keyboard.fontboard.stylish.common.utils.AppExecutors;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.ExecutorService;

public final class BannerUpdateHandler implements Function1 {
    public final PanelController fragment;

    public BannerUpdateHandler(PanelController fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        String value = (String) o;
        PanelController panel = fragment;
        kotlin.Unit result;
        // Without a banner stub the call changes nothing and just returns Unit.
        if (panel.newThemesBannerStub == null) {
            result = kotlin.Unit.INSTANCE;
        } else {
            boolean bannerEnabled = SP.CLOUD_THEMES.getBoolean("show_update_banner", false);
            boolean showUpdate = SP.CLOUD_THEMES.getBoolean("should_show_update", false);
            // The flag overrides both preferences, so even with show_update_banner false, an
            // enabled flag still shows the banner.
            if (FeatureFlags.isEnabled(panel.context, "show_kb_update_banner")) {
                bannerEnabled = showUpdate = true;
            }
            if (!bannerEnabled || !showUpdate) {
                panel.newThemesBannerStub.setVisibility(View.GONE);
                result = kotlin.Unit.INSTANCE;
            } else {
                // Show banner layout
                if (panel.newThemesBannerStub.getVisibility() == View.GONE) {
                    // Setup runs only on the change from GONE to VISIBLE, so the constraints and
                    // listeners are installed again after each hide, not on every call.
                    panel.newThemesBannerStub.setVisibility(View.VISIBLE);

                    // Re-anchor the banner relative to ai_entrance_view
                    View updateLayout = panel.rootView.findViewById(R.id.banner_new_themes_update);
                    if (updateLayout != null && updateLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams updateLp = (ConstraintLayout.LayoutParams) updateLayout.getLayoutParams();
                        // Zero is ConstraintLayout's parent id, so the banner's top is pinned to
                        // the parent while its bottom sits above the AI entrance view.
                        updateLp.topToTop = 0;
                        updateLp.bottomToTop = R.id.ai_entrance_view;
                        updateLayout.setLayoutParams(updateLp);

                        // Anchor the target view to the banner
                        if (panel.targetView != null) {
                            ConstraintLayout.LayoutParams aiLp = (ConstraintLayout.LayoutParams) panel.targetView.getLayoutParams();
                            // With the target's top tied to the banner's bottom, the two views
                            // stack vertically below the banner.
                            aiLp.topToBottom = R.id.banner_new_themes_update;
                        }

                        updateLayout.setOnClickListener(new ThemeBannerClickListener(this));
                    }

                    // Set up close button
                    ImageView closeButton = (ImageView) panel.rootView.findViewById(R.id.iv_banner_new_close);
                    closeButton.setOnClickListener(new BannerDismissListener(this));
                } else {
                    panel.newThemesBannerStub.setVisibility(View.VISIBLE);
                }
                // Load banner text and images in the background
                ImageView backgroundView = (ImageView) panel.rootView.findViewById(R.id.iv_banner_new_bg);
                TextView titleView = (TextView) panel.rootView.findViewById(R.id.tv_banner_new_text);
                ImageView arrowView = (ImageView) panel.rootView.findViewById(R.id.iv_banner_new_arrow);
                ExecutorService executorService = AppExecutors.executorService;
                AppExecutors executor = AppExecutors.Holder.INSTANCE;
                BannerContentLoader loader = new BannerContentLoader(this, titleView, backgroundView, arrowView);
                executor.getClass();
                // Content is reloaded on every call that shows the banner, including calls where
                // it was already visible.
                AppExecutors.runInBackground(loader);
                result = kotlin.Unit.INSTANCE;
            }
        }
        return result;
    }
}
