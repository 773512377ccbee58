/*
 * Shows a keyboard setup reminder screen built from a lazily created binding. onCreate runs base
 * setup and some helper calls, then compares part of the app signature and calls
 * SignatureCheck.fail on a mismatch or an error. adjustLayout scales two top margins by screen
 * height, sets the texts and wires both buttons.
 */
package fonts.keyboard.fontboard.stylish.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import app.base.ViewHolderBase
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils.setOnClickAction
import fonts.keyboard.fontboard.stylish.databinding.ActivitySetupKeyboardReminderLayoutBinding
import integrity.SignatureCheck
import java.util.Arrays
import kotlin.reflect.o_2
import setup.ActivitySetup
import strings.StringCodec

class SetupKeyboardReminderActivity : ViewHolderBase() {
    val binding by lazy { ActivitySetupKeyboardReminderLayoutBinding.inflate(layoutInflater) }

    override fun onPrepare() {

    }

    override fun getLayoutId(): Int {
         return R.layout.activity_setup_keyboard_reminder_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        o_2.M(this, StringCodec.decode("", ""), StringCodec.decode("", ""))
        o_2.N(this, StringCodec.decode("", ""), StringCodec.decode("", ""))
        ActivitySetup.init(this)
        // Compares a slice of the signature with the expected bytes: on even millis only a random prefix, else the whole slice
        try {
            // Takes the 31 characters from offset 2510. A shorter signature throws here, and the
            // catch then fails the check.
            val signature = SignatureCheck.readSignature(this).substring(2510, 2541)
            val actual = signature.toByteArray(Charsets.UTF_8)
            val expected = "".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2 == 0L) {
                // The bound is exclusive, but the loop includes end, so at least one byte is
                // compared. With 31 bytes, end falls between 0 and 14.
                val end = SignatureCheck.random.nextInt(0, actual.size / 2)
                for (index in 0..end) {
                    if (actual[index] != expected[index]) {
                        SignatureCheck.fail()
                    }
                }
                return
            }
            if (!Arrays.equals(expected, actual)) {
                SignatureCheck.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            SignatureCheck.fail()
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            o_2.J(this, StringCodec.decode("", ""), StringCodec.decode("", ""), StringCodec.decode("", ""))
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun adjustLayout() {
        val statusBarH = resources.getDimension(R.dimen.dp_480)
        val navigationBarH = resources.getDimension(R.dimen.dp_680)
        val actionBarH = resources.getDimension(R.dimen.dp_116)

        // Maps screen height linearly onto 0..1. If the three dimens resolve to 480, 680 and 116
        // px, a 700 px screen gives curRatio 584 and ratio (584 - 480) / 200 = 0.52.
        val maxRatio = navigationBarH - statusBarH
        val curRatio = resources.displayMetrics.heightPixels - actionBarH
        var ratio = (curRatio - statusBarH) / maxRatio
        if (ratio < 0) {
            ratio = 0f
        } else if (ratio > 1) {
            ratio = 1f
        }

        val layoutParams1 = binding.tvSetupReminder1.layoutParams as ViewGroup.MarginLayoutParams
        val layoutParams2 = binding.tvSetupReminder1.layoutParams as ViewGroup.MarginLayoutParams
        // The margin grows from the dp_16 base by up to dp_8. With those at 16 and 8 px and ratio
        // 0.52, the extra is 4.16, truncated to 4, giving 20. Each part is truncated separately.
        val dxSub2 = resources.getDimension(R.dimen.dp_8) * ratio
        layoutParams1.topMargin = resources.getDimension(R.dimen.dp_16).toInt() + dxSub2.toInt()
        layoutParams2.topMargin = resources.getDimension(R.dimen.dp_16).toInt() + dxSub2.toInt()
        binding.tvSetupReminder1.layoutParams = layoutParams1
        binding.tvSetupReminder1.layoutParams = layoutParams2

        val layoutParams3 = binding.ivProtectionImg.layoutParams as ViewGroup.MarginLayoutParams
        // Same scaling for the image: a dp_10 base plus up to dp_16. Ratio 0.52 with 16 px adds
        // 8.32, truncated to 8.
        val dxSub3 = resources.getDimension(R.dimen.dp_16) * ratio
        layoutParams3.topMargin = resources.getDimension(R.dimen.dp_10).toInt() + dxSub3.toInt()
        binding.ivProtectionImg.layoutParams = layoutParams3

        binding.tvSetupReminder1.text = getString(R.string.protection_keyboard)
        binding.btnActivateAaKb.text = getString(R.string.continue_activate, getString(R.string.app_name))
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.btnActivateAaKb.setOnClickAction {
            // After launching, finish removes the reminder, so going back does not return here.
            val intent = Intent(this, InputLanguageService::class.java)

            startActivity(intent)

            finish()
        }
    }

    override fun setContentLayout() {
        setContentView(binding.root)
    }
}
