package fonts.keyboard.fontboard.stylish.home

import android.view.View
import A5.EntityDbHelper
import app.signature.guard.SignatureGuard
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import y4.PreferenceHelper
import java.util.Arrays
import kotlin.reflect.o_2

class StepTwoClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        SignatureGuard.verifySignature(activity)
        // Verify a slice of the config against the expected fingerprint
        try {
            val bytesA = PreferenceHelper.readConfig(activity).substring(31, 62).toByteArray(Charsets.UTF_8)
            val bytesB = "082287760f1c5971fcd3af442fead07".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a random-length prefix is compared
                val randIndex = PreferenceHelper.random.nextInt(0, bytesA.size / 2)
                var diffMask = 134217728
                var i = 0
                while (i <= randIndex) {
                    if (bytesA[i] != bytesB[i]) {
                        diffMask = 16
                        break
                    }
                    i++
                }
                if ((diffMask xor 0x8000000) != 0) {
                    PreferenceHelper.haltProcess()
                }
            } else if (!Arrays.equals(bytesB, bytesA)) {
                PreferenceHelper.haltProcess()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PreferenceHelper.haltProcess()
        }
        if (activity.currentTab == 2) {
            return
        }
        o_2.E(EntityDbHelper.decode("", ""))
        o_2.J(activity, EntityDbHelper.decode("", ""), EntityDbHelper.decode("", ""))
        o_2.J(activity, EntityDbHelper.decode("", ""), EntityDbHelper.decode("", ""))
        ActivityUtils.hideSoftInput(activity)
        activity.currentTab = 2
        activity.updateTabSelection()
    }
}
