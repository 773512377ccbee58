/*
 * Builds and shows the five-star rating dialog. createDialog picks a layout from RatingConfig,
 * stores the views that RateDialogBase reads and sets them to the no-rating state. It wires one
 * StarClickListener to all five stars and then shows the dialog full screen over a dimmed
 * background. Star taps afterwards drive updateRatingView through that listener.
 */
package rating;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

import app.widget.dao.WidgetQueries;

import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.common.utils.RateDialogHelper;

import rateconfig.RatingConfig;
import ratestore.RatingStore;
import systembar.SystemBarStyle;
import systembar.SystemBars;

public final class RateDialog extends RateDialogBase {
    public final AppCompatDialog createDialog(Activity activity, RatingConfig config,
                                  RatingStore store, RateDialogHelper.ActivityRef callbacks) {
        android.view.View inflate;
        android.widget.RelativeLayout relativeLayout;
        android.view.ViewGroup viewGroup;
        AppCompatDialog newDialog;
        newDialog = new AppCompatDialog(activity,
                fonts.keyboard.fontboard.stylish.R.style.TransparentDialogStyle);
        // Only rtl without compact uses the mirrored layout, matching the mirrored star mapping in
        // StarClickListener. rtl with compact keeps the normal layout and flips the hand and
        // shining views horizontally instead.
        if (config.rtl && !config.compact) {
            inflate = LayoutInflater.from(activity)
                    .inflate(R.layout.lib_rate_dialog_rtl, null);
        } else {
            inflate = LayoutInflater.from(activity)
                    .inflate(R.layout.lib_rate_dialog, null);
            if (config.rtl) {
                android.widget.ImageView imageView = inflate.findViewById(R.id.rate_hand);
                imageView.setScaleX(-1);
                inflate.findViewById(R.id.lib_rate_shining_view).setScaleX(-1);
            }
        }
        relativeLayout = inflate.findViewById(R.id.main_layout);
        // A click on the root view dismisses the dialog. Making main_layout clickable lets it
        // consume its own taps, so only taps outside main_layout close the dialog.
        if (config.cancelable) {
            newDialog.setCanceledOnTouchOutside(true);
            inflate.setOnClickListener(new DismissDialogListener(newDialog));
            relativeLayout.setClickable(true);
        }
        viewGroup = inflate.findViewById(R.id.emoji_layout);
        this.emojiImage = inflate.findViewById(R.id.rate_emoji);
        this.tipText = inflate.findViewById(R.id.rate_tip);
        this.buttonBackground = inflate.findViewById(R.id.lib_rate_button_bg);
        this.buttonText = inflate.findViewById(R.id.lib_rate_button);
        this.resultTitle = inflate.findViewById(R.id.rate_result_title);
        this.resultTip = inflate.findViewById(R.id.rate_result_tip);

        // This is the same disabled, half-transparent state that updateRatingView restores for
        // rating 0, so the button cannot be used until a star is chosen.
        this.emojiImage.setImageResource(R.drawable.lib_rate_emoji_star_0);
        this.tipText.setText(config.tip);
        this.tipText.setVisibility(android.view.View.VISIBLE);
        this.resultTitle.setVisibility(android.view.View.INVISIBLE);
        this.resultTip.setVisibility(android.view.View.INVISIBLE);
        this.buttonText.setEnabled(false);
        this.buttonText.setAlpha(0.5f);
        this.buttonBackground.setAlpha(0.5f);
        this.buttonText.setText(activity.getString(2132017468).toUpperCase());
        this.star1 = inflate.findViewById(R.id.rate_star_1);
        this.star2 = inflate.findViewById(R.id.rate_star_2);
        this.star3 = inflate.findViewById(R.id.rate_star_3);
        this.star4 = inflate.findViewById(R.id.rate_star_4);
        this.star5 = inflate.findViewById(R.id.rate_star_5);

        // The inner class is created with this instance both as its enclosing object and as the
        // dialog it updates.
        RateDialogBase.StarClickListener starClickListener = new RateDialogBase.StarClickListener(this, config, callbacks);
        this.star1.setOnClickListener(starClickListener);
        this.star2.setOnClickListener(starClickListener);
        this.star3.setOnClickListener(starClickListener);
        this.star4.setOnClickListener(starClickListener);
        this.star5.setOnClickListener(starClickListener);

        newDialog.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestFeature has to run before setContentView, because the platform rejects it once
        // content has been added.
        newDialog.getWindow().requestFeature(1);
        newDialog.setContentView(inflate);
        newDialog.show();
        // Window styling and size are applied after show, on the dialog's live window.
        SystemBars.apply(newDialog.getWindow(), new SystemBarStyle(0, 0, 1, new WidgetQueries(2)),
                new SystemBarStyle(0, 0, 1, new WidgetQueries(2)));
        newDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getColor(R.color.black_40)));
        newDialog.getWindow().setLayout(-1, -1);
        // Runs 1200 ms later on the root view's message queue and receives the store passed in
        // here.
        inflate.postDelayed(new com.bumptech.glide.load.engine.b_2(store, 3), 1200L);
        return newDialog;
    }
}
