package fonts.keyboard.fontboard.stylish.home

import android.view.View
import A5.EntityDbHelper
import K4.ChecksumGuard
import e4.IntegrityGuard
import java.util.Arrays
import kotlin.reflect.o_2

class StepOneClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Verify a slice of the config against the expected fingerprint
        try {
            val expectedConfig = ChecksumGuard.readConfig(activity).substring(1130, 1161).toByteArray(Charsets.UTF_8)
            val expectedHardcoded = "458bb395818c930a910dafd5899f44e".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a random-length prefix is compared
                val controlIdx = ChecksumGuard.random.nextInt(0, expectedConfig.size / 2)
                var stepResult = 134217728
                var i = 0
                while (i <= controlIdx) {
                    if (expectedConfig[i] != expectedHardcoded[i]) {
                        stepResult = 16
                        break
                    }
                    i++
                }
                if ((stepResult xor 0x8000000) != 0) {
                    ChecksumGuard.haltProcess()
                }
            } else if (!Arrays.equals(expectedHardcoded, expectedConfig)) {
                ChecksumGuard.haltProcess()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ChecksumGuard.haltProcess()
        }
        // Verify a second slice of the config
        try {
            val expectedSecondary = IntegrityGuard.readConfig(activity).substring(2787, 2818).toByteArray(Charsets.UTF_8)
            val expectedHardcodedSecondary = "c45fc9bb93c525f32089c9d75eacc8b".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                val secondaryControlIdx = IntegrityGuard.random.nextInt(0, expectedSecondary.size / 2)
                var secondaryResult = 134217728
                var i = 0
                while (i <= secondaryControlIdx) {
                    if (expectedSecondary[i] != expectedHardcodedSecondary[i]) {
                        secondaryResult = 16
                        break
                    }
                    i++
                }
                if ((secondaryResult xor 0x8000000) != 0) {
                    IntegrityGuard.haltProcess()
                }
            } else if (!Arrays.equals(expectedHardcodedSecondary, expectedSecondary)) {
                IntegrityGuard.haltProcess()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityGuard.haltProcess()
        }
        if (activity.currentTab == 1) {
            return
        }
        o_2.E(EntityDbHelper.decode("", ""))
        o_2.J(activity, EntityDbHelper.decode("", ""), EntityDbHelper.decode("", ""))
        o_2.J(activity, EntityDbHelper.decode("", ""), EntityDbHelper.decode("", ""))
        o_2.M(activity, EntityDbHelper.decode("", ""), EntityDbHelper.decode("", ""))
        activity.currentTab = 1
        activity.updateTabSelection()
    }
}
