/*
 * A guide screen explaining, in four steps, how to add the home-screen widget. onCreate runs two
 * checks on the string returned by IntegrityCheck.readSignature. Each check compares a fixed slice
 * of that string with an expected byte array and calls fail() on a mismatch or on any exception.
 * Once both checks return, it stores a true flag through Analytics. setupViews fills in the step
 * titles and descriptions and wires two buttons: the back area goes to openGuide and the home
 * button to navigateHome, each after an o_2.J call.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.os.Bundle
import android.text.Html
import android.view.View
import app.base.BaseActivity
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.navigateHome
import fonts.keyboard.fontboard.stylish.databinding.ActivityWidgetGuideBinding
import integrity.IntegrityCheck
import kotlin.reflect.o_2
import settings.Analytics
import app.util2.EntityDbHelper
import integrity.IntegrityCheck as IntegrityVerifier

class WidgetGuideActivity : BaseActivity() {

    val binding: ActivityWidgetGuideBinding by lazy { ActivityWidgetGuideBinding.inflate(layoutInflater) }

    override fun readIntentExtras() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_guide
    }

    override fun onStart() {
        super.onStart()
        o_2.M(this, EntityDbHelper.decodeString("", ""),
            EntityDbHelper.decodeString("", "")
        )
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tamper checks: a slice of the read string must match the expected bytes
        try {
            // Clock parity picks the comparison mode. With an even millisecond count, only a
            // random-length prefix is compared. Otherwise the full arrays must match exactly.
            // substring(168, 199) throws if the string is shorter than 199 characters, and the
            // catch block turns that into fail().
            val token = ""
            IntegrityCheck.readSignature(this).apply {
                (substring(168, 199).toByteArray() to token.toByteArray())
                    .run {
                        if (System.currentTimeMillis() % 2 == 0L) {
                            // For a 31-byte slice, first.size / 2 is 15, so endIndex is 0 to 14
                            // and up to 15 leading bytes are compared. An index past the end of
                            // second throws into the catch.
                            val endIndex = IntegrityCheck.random.nextInt(0, first.size / 2)
                            var checkOut = 0x08000000
                            for (currentIndex in 0..endIndex) {
                                if (first[currentIndex] != second[currentIndex]) {
                                    checkOut = 16
                                    break
                                }
                            }
                            // checkOut stays 0x08000000 only if every compared byte matched, and
                            // only then does the xor give 0. A mismatch sets it to 16, which xors
                            // to a nonzero value, so fail() is called.
                            checkOut.xor(0x08000000).takeIf { it == 0 } ?: IntegrityCheck.fail()
                        } else {
                            second.contentEquals(first)
                                .takeIf { it } ?: IntegrityCheck.fail()
                        }
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityCheck.fail()
        }
        // IntegrityVerifier is the same IntegrityCheck class under an alias. This second check
        // uses the same scheme on the slice from 2778 to 2809.
        try {
            val token = ""
            IntegrityVerifier.readSignature(this).apply {
                (substring(2778, 2809).toByteArray() to token.toByteArray())
                    .run {
                        if (System.currentTimeMillis() % 2 == 0L) {
                            val endIndex = IntegrityVerifier.random.nextInt(0, first.size / 2)
                            var checkOut = 0x08000000
                            for (currentIndex in 0..endIndex) {
                                if (first[currentIndex] != second[currentIndex]) {
                                    checkOut = 16
                                    break
                                }
                            }
                            checkOut.xor(0x08000000).takeIf { it == 0 } ?: IntegrityVerifier.fail()
                        } else {
                            second.contentEquals(first)
                                .takeIf { it } ?: IntegrityVerifier.fail()
                        }
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityVerifier.fail()
        }
        // The flag is written only after both checks return.
        Analytics.putBoolean(this, EntityDbHelper.decodeString("", ""), true)
    }

    override fun setupViews() {
        binding.apply {
            // All four step titles use the same format string, each with its own argument.
            tvWidgetStep1Title.text =
                getString(R.string.how_to_install_widget_title, EntityDbHelper.decodeString("", ""))
            tvWidgetStep2Title.text =
                getString(R.string.how_to_install_widget_title, EntityDbHelper.decodeString("", ""))
            tvWidgetStep3Title.text =
                getString(R.string.how_to_install_widget_title, EntityDbHelper.decodeString("", ""))
            tvWidgetStep4Title.text =
                getString(R.string.how_to_install_widget_title, EntityDbHelper.decodeString("", ""))

            // Two of the descriptions contain HTML markup, so Html.fromHtml renders them as styled
            // text.
            tvWidgetStep2Desc.text =
                Html.fromHtml(getString(R.string.how_to_install_widget_desc_2))

            tvWidgetStep3Desc.text =
                getString(R.string.how_to_install_widget_desc_3, getString(R.string.app_name))

            tvWidgetStep3Desc2.text =
                Html.fromHtml(getString(R.string.how_to_install_widget_desc_3_2))
            // Tapping the back area goes through openGuide, so it gets the same o_2.J call as
            // every other openGuide use.
            midBackBg.setOnClickListener(object : BaseClickListener() {
                override fun onViewClicked(view: View) {
                    this@WidgetGuideActivity.openGuide()
                }
            })

            btnBackLauncherHome.setOnClickListener(object : BaseClickListener() {
                override fun onViewClicked(view: View) {
                    val activity = this@WidgetGuideActivity
                    o_2.J(
                        activity,
                        EntityDbHelper.decodeString("", ""),
                        EntityDbHelper.decodeString("", "")
                    )
                    // navigateHome runs only after o_2.J has been called for this tap.
                    activity.navigateHome()
                }
            })
        }
    }

    /**
     * o_2.J runs before the base class's openGuide.
     */
    override fun openGuide() {
        o_2.J(
            this,
            EntityDbHelper.decodeString("", ""),
            EntityDbHelper.decodeString("", "")
        )
        super.openGuide()
    }

    override fun bindContentView() {
        super.setContentView(binding.root)
    }
}
