/*
 * Holds the state and view references of the five-star rating dialog and the logic that reacts to
 * star taps. StarClickListener turns a tap into a new rating value and checked stars, then calls
 * updateRatingView. updateRatingView swaps the emoji through swapEmoji, picks the result texts and
 * button label for that value and saves rating minus one to the RatingStore. RateDialog fills the
 * view fields before any listener runs. All methods touch views, so they belong on the main
 * thread.
 */
package rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.StarCheckView;
import androidx.core.widget.AutoSizeableTextView;
import androidx.core.widget.TextViewCompat;

import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.common.utils.RateDialogHelper;

import java.util.Locale;

import rateconfig.RatingConfig;
import ratestore.RatingStore;

public abstract class RateDialogBase {
    /**
     * Must be non-null before a star is tapped, since updateRatingView calls saveRating without a
     * check.
     */
    public RatingStore ratingStore;
    public TextView buttonText;
    public ImageView emojiImage;
    public AppCompatDialog dialog;
    public LinearLayout buttonBackground;
    public TextView tipText;
    public TextView resultTitle;
    public TextView resultTip;
    /**
     * Number of selected stars: 0 for none, otherwise 1 to 5; StarClickListener is the only code
     * shown that changes it.
     */
    public int rating;
    /**
     * star1 to star5 follow layout order; in the mirrored layout star1 stands for five stars and
     * star5 for one.
     */
    public StarCheckView star1;
    public StarCheckView star2;
    public StarCheckView star3;
    public StarCheckView star4;
    public StarCheckView star5;

    /**
     * Rating 0 returns early with the emoji reset, the button disabled at half alpha and nothing
     * saved. Ratings 1 to 5 each pick their own emoji and save rating minus one; for example, 4
     * saves 3.
     */
    public static void updateRatingView(RateDialog rateDialog, Context context, RatingConfig config,
                                        RateDialogHelper.ActivityRef ref) {
        int rating = rateDialog.rating;
        int resultTip;
        int resultTitle;
        int buttonText;
        int emoji;
        if (rating == 0) {
            rateDialog.swapEmoji(R.drawable.lib_rate_emoji_star_0);
            rateDialog.tipText.setVisibility(View.VISIBLE);
            rateDialog.resultTitle.setVisibility(View.INVISIBLE);
            rateDialog.resultTip.setVisibility(View.INVISIBLE);
            rateDialog.buttonText.setEnabled(false);
            rateDialog.buttonText.setAlpha(0.5f);
            rateDialog.buttonBackground.setAlpha(0.5f);
            return;
        }
        // Ratings 1 to 3 share one title, tip and button label, and 4 and 5 share a different
        // title and tip; only 5 gets its own button label.
        if (rating == 1) {
            emoji = R.drawable.lib_rate_emoji_star_1;
            resultTitle = 2132017475;
            resultTip = 2132017472;
            buttonText = 2132017468;
            // saveRating always receives rating minus one, so the stored range is 0 to 4.
            rateDialog.ratingStore.saveRating(0);
        } else if (rating == 2) {
            emoji = R.drawable.lib_rate_emoji_star_2;
            resultTitle = 2132017475;
            resultTip = 2132017472;
            buttonText = 2132017468;
            rateDialog.ratingStore.saveRating(1);
        } else if (rating == 3) {
            emoji = R.drawable.lib_rate_emoji_star_3;
            resultTitle = 2132017475;
            resultTip = 2132017472;
            buttonText = 2132017468;
            rateDialog.ratingStore.saveRating(2);
        } else if (rating == 4) {
            emoji = R.drawable.lib_rate_emoji_star_4;
            resultTitle = 2132017473;
            resultTip = 2132017478;
            buttonText = 2132017468;
            rateDialog.ratingStore.saveRating(3);
        } else if (rating == 5) {
            emoji = R.drawable.lib_rate_emoji_star_5;
            resultTitle = 2132017473;
            resultTip = 2132017478;
            buttonText = 2132017467;
            rateDialog.ratingStore.saveRating(4);
        } else {
            emoji = R.drawable.lib_rate_emoji_star_0;
            resultTitle = 2132017473;
            resultTip = 2132017478;
            buttonText = 2132017468;
        }
        // Shared by every non-zero rating: the result texts replace the tip, and the button
        // becomes enabled and fully opaque.
        rateDialog.swapEmoji(emoji);
        rateDialog.tipText.setVisibility(View.INVISIBLE);
        rateDialog.resultTitle.setVisibility(View.VISIBLE);
        rateDialog.resultTip.setVisibility(View.VISIBLE);
        rateDialog.resultTitle.setText(resultTitle);
        rateDialog.resultTip.setText(resultTip);
        TextView resultTitle1 = rateDialog.resultTitle;
        // On API 27 and above the auto-size call goes through j_2.c_2.h. Below that, only views
        // implementing AutoSizeableTextView are switched, and others are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(resultTitle1, 1);
        } else if (resultTitle1 instanceof AutoSizeableTextView) {
            ((AutoSizeableTextView) resultTitle1).setAutoSizeTextTypeWithDefaults(1);
        }
        TextView resultTip1 = rateDialog.resultTip;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(resultTip1, 1);
        } else if (resultTip1 instanceof AutoSizeableTextView) {
            ((AutoSizeableTextView) resultTip1).setAutoSizeTextTypeWithDefaults(1);
        }
        rateDialog.buttonText.setText(buttonText);
        rateDialog.buttonText.setEnabled(true);
        rateDialog.buttonText.setAlpha(1.0f);
        rateDialog.buttonBackground.setAlpha(1.0f);
    }

    /**
     * Returns true when the country code is ID in any case, or when the lowercased language starts
     * with in, for example Locale("in", "") or Locale("en", "ID"). A null locale or any exception
     * gives false.
     */
    public static boolean isIndonesian(Locale locale) {
        if (locale != null) {
            try {
                String country = locale.getCountry();
                String lang = locale.getLanguage();
                if (!TextUtils.isEmpty(country) && country.equalsIgnoreCase("ID")) {
                    return true;
                }
                if (!TextUtils.isEmpty(lang) && lang.toLowerCase().startsWith("in")) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Shrinks and fades the emoji to 0.2 over 120 ms. The end callback then sets the new image and
     * grows it back to full size over another 120 ms, so the swap happens while the image is
     * small. Does nothing when emojiImage is null.
     */
    public final void swapEmoji(int emojiRes) {
        if (this.emojiImage != null) {
            this.emojiImage.animate().scaleX(0.2f).scaleY(0.2f).alpha(0.2f).setDuration(120L).setListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    try {
                        RateDialogBase.this.emojiImage.setImageResource(emojiRes);
                        RateDialogBase.this.emojiImage.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(120L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Non-static inner class, so creating it needs an enclosing RateDialogBase instance as well as
     * the dialog it edits. One instance serves all five stars and tells them apart by view id.
     */
    public final class StarClickListener implements View.OnClickListener {
        public final RateDialog dialog;
        public final RatingConfig config;
        public final RateDialogHelper.ActivityRef callbacks;

        public StarClickListener(RateDialog dialog, RatingConfig config,
                                 RateDialogHelper.ActivityRef callbacks) {
            this.dialog = dialog;
            this.config = config;
            this.callbacks = callbacks;
        }

        @Override
        public final void onClick(View view) {
            int id = view.getId();
            RatingConfig config = this.config;
            boolean rtl = config.rtl;
            RateDialogHelper.ActivityRef ref = this.callbacks;
            RateDialog dialog = this.dialog;
            // The left-to-right mapping applies when the layout is not mirrored, including rtl
            // with compact set, which RateDialog inflates with the normal layout.
            if (!rtl || config.compact) {
                // Tapping star n when the rating is already n lowers it to n minus 1 and unchecks
                // only star n; any other tap sets n and checks stars 1 to n. For example, rating 3
                // and a tap on star 3 gives 2, with stars 1 and 2 still checked.
                if (id == R.id.rate_star_1) {
                    if (dialog.rating == 1) {
                        dialog.rating = 0;
                        dialog.star1.setCheck(false);
                    } else {
                        dialog.rating = 1;
                        dialog.star1.setCheck(true);
                        dialog.star2.setCheck(false);
                        dialog.star3.setCheck(false);
                        dialog.star4.setCheck(false);
                        dialog.star5.setCheck(false);
                    }
                    // Runs after every tap, so the emoji, texts and stored value always follow the
                    // new rating.
                    updateRatingView(dialog, view.getContext(), config, ref);
                } else if (id == R.id.rate_star_2) {
                    if (dialog.rating == 2) {
                        dialog.rating = 1;
                        dialog.star2.setCheck(false);
                    } else {
                        dialog.rating = 2;
                        dialog.star1.setCheck(true);
                        dialog.star2.setCheck(true);
                        dialog.star3.setCheck(false);
                        dialog.star4.setCheck(false);
                        dialog.star5.setCheck(false);
                    }
                    updateRatingView(dialog, view.getContext(), config, ref);
                } else if (id == R.id.rate_star_3) {
                    if (dialog.rating == 3) {
                        dialog.rating = 2;
                        dialog.star3.setCheck(false);
                    } else {
                        dialog.rating = 3;
                        dialog.star1.setCheck(true);
                        dialog.star2.setCheck(true);
                        dialog.star3.setCheck(true);
                        dialog.star4.setCheck(false);
                        dialog.star5.setCheck(false);
                    }
                    updateRatingView(dialog, view.getContext(), config, ref);
                } else if (id == R.id.rate_star_4) {
                    if (dialog.rating == 4) {
                        dialog.rating = 3;
                        dialog.star4.setCheck(false);
                    } else {
                        dialog.rating = 4;
                        dialog.star1.setCheck(true);
                        dialog.star2.setCheck(true);
                        dialog.star3.setCheck(true);
                        dialog.star4.setCheck(true);
                        dialog.star5.setCheck(false);
                    }
                    updateRatingView(dialog, view.getContext(), config, ref);
                } else if (id == R.id.rate_star_5) {
                    if (dialog.rating == 5) {
                        dialog.rating = 4;
                        dialog.star5.setCheck(false);
                    } else {
                        dialog.rating = 5;
                        dialog.star1.setCheck(true);
                        dialog.star2.setCheck(true);
                        dialog.star3.setCheck(true);
                        dialog.star4.setCheck(true);
                        dialog.star5.setCheck(true);
                    }
                    updateRatingView(dialog, view.getContext(), config, ref);
                }
                // A click from any other view id falls through with no change.
                return;
            }
            // Mirrored layout: the first star view stands for five stars.
            if (id == R.id.rate_star_1) {
                // Here star k stands for rating 6 minus k, and the checked stars are k to 5. For
                // example, tapping star_2 at rating 3 gives 4, with stars 2 to 5 checked and star
                // 1 cleared.
                if (dialog.rating == 5) {
                    dialog.rating = 4;
                    dialog.star1.setCheck(false);
                } else {
                    dialog.rating = 5;
                    dialog.star1.setCheck(true);
                    dialog.star2.setCheck(true);
                    dialog.star3.setCheck(true);
                    dialog.star4.setCheck(true);
                    dialog.star5.setCheck(true);
                }
                updateRatingView(dialog, view.getContext(), config, ref);
            } else if (id == R.id.rate_star_2) {
                // Tapping the star that matches the current rating drops one level and unchecks
                // just that star. For example, star_2 at rating 4 gives 3, while stars 3 to 5 stay
                // checked.
                if (dialog.rating == 4) {
                    dialog.rating = 3;
                    dialog.star2.setCheck(false);
                } else {
                    dialog.rating = 4;
                    dialog.star1.setCheck(false);
                    dialog.star2.setCheck(true);
                    dialog.star3.setCheck(true);
                    dialog.star4.setCheck(true);
                    dialog.star5.setCheck(true);
                }
                updateRatingView(dialog, view.getContext(), config, ref);
            } else if (id == R.id.rate_star_3) {
                if (dialog.rating == 3) {
                    dialog.rating = 2;
                    dialog.star3.setCheck(false);
                } else {
                    dialog.rating = 3;
                    dialog.star1.setCheck(false);
                    dialog.star2.setCheck(false);
                    dialog.star3.setCheck(true);
                    dialog.star4.setCheck(true);
                    dialog.star5.setCheck(true);
                }
                updateRatingView(dialog, view.getContext(), config, ref);
            } else if (id == R.id.rate_star_4) {
                if (dialog.rating == 2) {
                    dialog.rating = 1;
                    dialog.star4.setCheck(false);
                } else {
                    dialog.rating = 2;
                    dialog.star1.setCheck(false);
                    dialog.star2.setCheck(false);
                    dialog.star3.setCheck(false);
                    dialog.star4.setCheck(true);
                    dialog.star5.setCheck(true);
                }
                updateRatingView(dialog, view.getContext(), config, ref);
            } else if (id == R.id.rate_star_5) {
                // star_5 is the one-star position, so tapping it at rating 1 clears the last
                // checked star and returns to 0, which updateRatingView shows as the empty state.
                if (dialog.rating == 1) {
                    dialog.rating = 0;
                    dialog.star5.setCheck(false);
                } else {
                    dialog.rating = 1;
                    dialog.star1.setCheck(false);
                    dialog.star2.setCheck(false);
                    dialog.star3.setCheck(false);
                    dialog.star4.setCheck(false);
                    dialog.star5.setCheck(true);
                }
                updateRatingView(dialog, view.getContext(), config, ref);
            }
        }
    }
}
