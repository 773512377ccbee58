/*
 * Opens the grammar feature of the AI activity from the hub card. It first requires a live host
 * activity. Then it compares a 31-character slice of SignatureGuard.getSignature with a fixed
 * byte string, using the same even or odd clock split as the discount listener. A mismatch or an
 * exception calls SignatureGuard.haltProcess, which ends the process; otherwise tracking and the
 * launch run afterwards.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.view.View
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import app.signature.guard.SignatureGuard
import tracking.ClickTracker
import java.util.Arrays

class GrammarClickListener(private val fragment: AiHubFragment) : BaseClickListener() {
    override fun onSingleClick(v: View) {
        val activity = fragment.activity
        if (!CollectionUtils.isActivityAlive(activity)) return
        activity!!
        // Integrity check: compare part of the signature with the expected bytes
        try {
            // Characters 2763 to 2793 are taken. A shorter signature throws
            // StringIndexOutOfBoundsException, which the catch below reports through fail.
            val signature = SignatureGuard.getSignature(activity).substring(2763, 2794)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "c5437cd772d05adbd597c209c45fc9b".toByteArray(Charsets.UTF_8)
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
                // A result of 134217728 means the random prefix matched and XORs to zero. A result
                // of 16 marks a mismatched byte and triggers fail.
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
        // Here the tap is tracked only after the check. startFeature receives 3, while the
        // translate and tone-shift listeners pass 1 and 2.
        ClickTracker.track(activity)
        kotlin.reflect.o_2.J(fragment.context, "ai_hub", "grammar")
        AiActivity.IntentHelper.startFeature(activity, 3)
    }
}
