/*
 * Handles clicks on the AI entrance actions, chosen by mode: mode 0 forwards to
 * AiEntranceView.onAiTipClick, mode 1 gates translation and any other mode gates grammar. Both
 * gated branches log an event, work out today's date, read or reset a daily free-use record in
 * preferences, and then either select the action on the view or open SubscribeActivity. The free
 * count is read here but not decremented.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Intent
import android.view.View

import fonts.keyboard.fontboard.stylish.base.FontsKeyboardApp
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import prefs.SpUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AiEntranceFeatureHandler(
    private val entranceView: AiEntranceView,
    private val mode: Int
) : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        when (mode) {
            // Mode 0 returns the tip handler's result directly and skips the trailing Unit.
            0 -> return AiEntranceView.onAiTipClick(entranceView, it as View)
            1 -> {
                // The cast throws if the argument is not a View; its value is not used further.
                it as View
                kotlin.reflect.o_2.J(entranceView.context, "ai_entrance", "trans")
                val isAdsRemoved = MyIabHelper.isAdsRemoved()
                val appContext = com.google.android.lib.core.AppContext.a()
                val dateContext = com.google.android.lib.core.AppContext.a()
                // Today as yyyyMMdd: the server date, else the saved one, else the device date
                var today = FontsKeyboardApp.serverDate
                // A non-positive value means the date is unknown, so the saved server date is
                // tried next and the device clock last.
                if (today <= 0) {
                    today = SpUtils.getInt(dateContext, -1, "server_date_time")
                    if (today <= 0) {
                        // A yyyyMMdd string is eight digits, and times 10 it is at most nine
                        // digits, so the stored record always fits an Int.
                        today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()).toInt()
                    }
                }
                // Stored as date * 10 + free uses left on that date
                val saved = SpUtils.getInt(appContext, -1, "free_times_ai")
                val freeAiCount = when {
                    // A record is kept while its date part is today or later, and its last digit
                    // is the remaining count, so one record holds 0 to 9 uses; a stored value for
                    // today ending in 2 yields 2.
                    saved != -1 && saved / 10 >= today -> saved % 10
                    else -> {
                        // A missing or stale record is replaced with three uses for today, and 3
                        // is used for this click.
                        SpUtils.putInt(appContext, today * 10 + 3, "free_times_ai")
                        3
                    }
                }
                // A null provider or a null result counts as length 0.
                val textLength = entranceView.inputText?.invoke()?.length ?: 0
                val isLengthAllowed = textLength <= 3000

                // When ads are not removed and either test fails, the from tag records the reason;
                // if both fail, the length failure wins and "character" is sent.
                if (!isAdsRemoved && (freeAiCount <= 0 || !isLengthAllowed)) {
                    val from = if (isLengthAllowed) "freetimes" else "character"
                    SubscribeActivity.IntentFactory.createIntent(
                        entranceView.context,
                        from,
                        "trans"
                    ).apply {
                        // Starting an activity from a context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK; the flag covers that case for the view's
                        // context.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.also {
                        entranceView.context.startActivity(it)
                    }
                } else {
                    // The action is selected only when it differs from the current one, so
                    // clicking the active action does nothing.
                    if (entranceView.selectedAction != 1) {
                        entranceView.selectAction(1)
                    }
                }
            }
            else -> {
                it as View
                // The steps match mode 1 except that there is no length limit, the from tag is
                // always "freetimes", and action 3 is selected.
                kotlin.reflect.o_2.J(entranceView.context, "ai_entrance", "grammar")
                val isAdsRemoved = MyIabHelper.isAdsRemoved()
                val appContext = com.google.android.lib.core.AppContext.a()
                val dateContext = com.google.android.lib.core.AppContext.a()
                // Today as yyyyMMdd: the server date, else the saved one, else the device date
                var today = FontsKeyboardApp.serverDate
                if (today <= 0) {
                    today = SpUtils.getInt(dateContext, -1, "server_date_time")
                    if (today <= 0) {
                        today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()).toInt()
                    }
                }
                // Stored as date * 10 + free uses left on that date
                val saved = SpUtils.getInt(appContext, -1, "free_times_ai")
                val freeAiCount = when {
                    saved != -1 && saved / 10 >= today -> saved % 10
                    else -> {
                        SpUtils.putInt(appContext, today * 10 + 3, "free_times_ai")
                        3
                    }
                }

                // This test is the inverse of mode 1's: the branch proceeds when ads are removed
                // or uses remain.
                if (isAdsRemoved || freeAiCount > 0) {
                    if (entranceView.selectedAction != 3) {
                        entranceView.selectAction(3)
                    }
                } else {
                    SubscribeActivity.IntentFactory.createIntent(
                        entranceView.context,
                        "freetimes",
                        "grammar"
                    ).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }.also {
                        entranceView.context.startActivity(it)
                    }
                }
            }
        }
        return Unit
    }
}
