/*
 * Opens the subscription screen from the AI hub's pro button after two integrity checks on the
 * running app. Each check takes a 31-character slice of SignatureGuard.getSignature and compares
 * it with a fixed value. A mismatch or any exception calls SignatureGuard.haltProcess, which ends
 * the process.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.view.View

import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import app.signature.guard.SignatureGuard

import java.util.Arrays

class ProUpgradeClickListener(private val fragment: AiHubFragment) : BaseClickListener() {

    override fun onSingleClick(v: View) {
        val activity = fragment.activity
        // If the activity is gone, the click is ignored; the !! below relies on this check.
        if (CollectionUtils.isActivityAlive(activity)) {
            activity!!
            // Compare a slice of the reported signature with the expected value;
            // on even milliseconds only a random-length prefix is checked
            try {
                val actual = SignatureGuard.getSignature(activity)
                    .substring(1447, 1478)
                    .toByteArray(Charsets.UTF_8)
                val expected = "5bbc0f4cbb929426a91bb0e1c84c423".toByteArray(Charsets.UTF_8)
                // On an even millisecond only a prefix is compared. For a 31-byte ASCII slice,
                // size / 2 is 15 and nextInt(0, 15) gives 0 to 14, so the inclusive loop checks 1
                // to 15 bytes. On an odd millisecond the whole slice must match.
                if (System.currentTimeMillis() % 2 == 0L) {
                    val checkEnd = SignatureGuard.random.nextInt(0, actual.size / 2)
                    for (i in 0..checkEnd) {
                        // The loop does not break, so onTampered runs once for each differing byte
                        // in the prefix.
                        if (actual[i] != expected[i]) {
                            SignatureGuard.haltProcess()
                        }
                    }
                } else if (!Arrays.equals(expected, actual)) {
                    SignatureGuard.haltProcess()
                }
            } catch (e: Exception) {
                // A string shorter than the slice end throws here, and that counts as a failed
                // check.
                e.printStackTrace()
                SignatureGuard.haltProcess()
            }
            try {
                // The certificate string goes through the same check at a different 31-character
                // slice.
                val actual = SignatureGuard.getSignature(activity)
                    .substring(2360, 2391)
                    .toByteArray(Charsets.UTF_8)
                val expected = "29bc5ab663542d250185979cec4f0bb".toByteArray(Charsets.UTF_8)
                if (System.currentTimeMillis() % 2 == 0L) {
                    val checkEnd = SignatureGuard.random.nextInt(0, actual.size / 2)
                    for (i in 0..checkEnd) {
                        if (actual[i] != expected[i]) {
                            SignatureGuard.haltProcess()
                        }
                    }
                } else if (!Arrays.equals(expected, actual)) {
                    SignatureGuard.haltProcess()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                SignatureGuard.haltProcess()
            }
            kotlin.reflect.o_2.J(activity, "ai_hub", "pro")
            kotlin.reflect.o_2.J(activity, "keyboard_page", "pro")
            // The launch carries "ai" and "from_ai_in_app" as its source tags and "pro" as the
            // entry point.
            SubscribeActivity.IntentFactory.launch(activity, null, "ai", "from_ai_in_app", "pro", "")
        }
    }
}
