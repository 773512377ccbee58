/*
 * Opens the translate feature of the AI activity from the hub card, passing feature 1. It needs a
 * live host activity first. It then compares characters 215 to 245 of SignatureGuard.getSignature
 * with a fixed 31-byte string. Even clock milliseconds compare a random prefix and odd ones
 * compare the full arrays. Any mismatch or exception calls SignatureGuard.haltProcess, which ends
 * the process; otherwise tracking and navigation follow.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.view.View
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import app.signature.guard.SignatureGuard
import transtracking.TransTracker
import java.util.Arrays

class TransClickListener(private val fragment: AiHubFragment) : BaseClickListener() {
    override fun onSingleClick(v: View) {
        val activity = fragment.activity
        if (!CollectionUtils.isActivityAlive(activity)) return
        activity!!
        // Integrity check: compare part of the signature with the expected bytes
        try {
            // The 31-character slice lines up byte for byte with the expected string. A signature
            // shorter than 246 characters throws here and is routed to fail.
            val signature = SignatureGuard.getSignature(activity).substring(215, 246)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "669657731143012060355040a130b47".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a random-length prefix is compared on this path
                val checkUntil = SignatureGuard.random.nextInt(0, actual.size / 2)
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
                // The prefix loop yields 134217728 on a match, which XORs with 0x8000000 to zero.
                // On the first differing byte it yields 16, which is non-zero and calls fail.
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
        // Tracking goes through TransTracker rather than ClickTracker, after the check has
        // finished.
        TransTracker.track(activity)
        kotlin.reflect.o_2.J(fragment.context, "ai_hub", "trans")
        AiActivity.IntentHelper.startFeature(activity, 1)
    }
}
