package ratestore

import android.content.Context
import fonts.keyboard.fontboard.stylish.common.utils.RateDialogHelper
import prefs.Analytics

/**
 * What the rate dialog keeps: the last star choice (0 to 4, RateDialogBase.updateRatingView) in
 * "rate_rating", and the time the dialog was last shown in "show_rate_time" with its copy
 * RateDialogHelper.lastPromptTime (-1 once the user gave five stars: never shown again).
 */
class RatingStore(private val context: Context) {
    fun saveRating(rating: Int) {
        Analytics.putInt(context, rating, "rate_rating")
    }

    fun markShown() {
        if (RateDialogHelper.lastPromptTime == -1L) return
        val now = System.currentTimeMillis()
        RateDialogHelper.lastPromptTime = now
        Analytics.putLong(context, "show_rate_time", now)
    }
}
