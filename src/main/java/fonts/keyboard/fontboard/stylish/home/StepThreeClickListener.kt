package fonts.keyboard.fontboard.stylish.home

import android.view.View
import A5.EntityDbHelper
import b4.TamperGuard
import theme.ThemeHelper
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import java.util.Arrays
import kotlin.reflect.o_2

class StepThreeClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Verify a slice of the config against the expected fingerprint
        try {
            val first = TamperGuard.readConfig(activity).substring(452, 483).toByteArray(Charsets.UTF_8)
            val second = "08130a43616c69666f726e696131163".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a random-length prefix is compared
                val controlIdx = TamperGuard.random.nextInt(0, first.size / 2)
                var diff = 134217728
                var i = 0
                while (i <= controlIdx) {
                    if (first[i] != second[i]) {
                        diff = 16
                        break
                    }
                    i++
                }
                if ((diff xor 0x8000000) != 0) {
                    TamperGuard.haltProcess()
                }
            } else if (!Arrays.equals(second, first)) {
                TamperGuard.haltProcess()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            TamperGuard.haltProcess()
        }
        ThemeHelper.applyTheme(activity)
        if (activity.currentTab == 3) {
            return
        }
        o_2.E(EntityDbHelper.decode("", ""))
        o_2.J(activity, EntityDbHelper.decode("", ""), EntityDbHelper.decode("", ""))
        ActivityUtils.hideSoftInput(activity)
        activity.currentTab = 3
        activity.updateTabSelection()
    }
}
