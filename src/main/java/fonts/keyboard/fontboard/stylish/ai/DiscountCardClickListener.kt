/*
 * Handles taps on the AI hub's discount card. A tap is ignored unless the discount banner group is
 * showing and the host activity is alive. Otherwise it records the click and compares a slice of
 * SignatureGuard.getSignature against a fixed byte string. It then opens the subscription
 * screen. A mismatch or an exception calls SignatureGuard.haltProcess, which ends the process.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.view.View
import app.base.BaseClickListener
import app.signature.guard.SignatureGuard
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import tracking.ClickTracker
import java.util.Arrays

class DiscountCardClickListener(private val fragment: AiHubFragment) : BaseClickListener() {
    override fun onSingleClick(v: View) {
        val discountGroup = fragment.mGroupBannerDiscount
        // The card keeps its listener after a subscription, so taps are dropped while
        // updateProState has hidden the discount group.
        if (discountGroup.visibility != View.VISIBLE) return
        val activity = fragment.activity
        if (!CollectionUtils.isActivityAlive(activity)) return
        ClickTracker.track(activity!!)
        // Integrity check: compare part of the signature with the expected bytes
        try {
            // The slice is 31 characters, the same length as the expected string. A signature
            // shorter than 2673 characters makes substring throw, and the catch turns that into
            // fail.
            val signature = SignatureGuard.getSignature(activity).substring(2642, 2673)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "b99bc06e9099bc0734e9ff1feac0e96".toByteArray(Charsets.UTF_8)
            // Clock parity picks the path: an even millisecond compares only a prefix, and an odd
            // one compares the whole arrays with Arrays.equals.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a random-length prefix is compared on this path
                val checkUntil = SignatureGuard.random.nextInt(0, actual.size / 2)
                // Indices 0 through checkUntil are compared. With 31 bytes, size/2 is 15, so
                // checkUntil is 0..14 and 1 to 15 leading bytes are checked.
                var index = 0
                val result: Int
                while (true) {
                    if (index > checkUntil) {
                        result = 134217728
                        break
                    }
                    if (actual[index] != expected[index]) {
                        result = 16
                        break
                    }
                    index++
                }
                // The loop leaves 134217728 (0x8000000) when every checked byte matches and 16 on
                // the first mismatch. XOR with 0x8000000 is zero only for the first value, so 16
                // leads to fail.
                if ((result xor 0x8000000) != 0) {
                    SignatureGuard.haltProcess()
                }
            } else if (!Arrays.equals(expected, actual)) {
                SignatureGuard.haltProcess()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureGuard.haltProcess()
        }
        kotlin.reflect.o_2.J(fragment.context, "ai_hub", "discount card")
        SubscribeActivity.IntentFactory.launch(
            activity, null, "ai", "from_ai_in_app", "discount card", ""
        )
    }
}
