/*
 * Lets the user choose among three keyboard heights and shows a preview of the keyboard at the
 * chosen height. onCreate runs two signature checks that call fail() on a mismatch or an
 * exception. onResume and onPause report entering and leaving the page to a shared AppSession.
 * initViews loads the stored height into heightMode, attaches the option listeners and switches
 * between two button layouts. updateSelection then marks the selected option and rebuilds the
 * preview through createKeyboard.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayout
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayoutSet
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardTheme
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.KeyboardDefaults
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.utils.ResourceUtils
import integrity.IntegrityCheck as AppIntegrityChecker
import java.util.Arrays
import kotlinx.coroutines.launch
import albedor.AppSession
import signature.SignatureVerifier as AppSignatureVerifier
import theme.ThemeStore
import app.util2.EntityDbHelper

open class KeyboardHeightActivity : KeyboardHeightOrderBase() {

    private val optionSmallView: View by lazy { findViewById(R.id.view_option_small) }
    private val optionSmallIcon: ImageView by lazy { findViewById(R.id.img_option_small) }
    private val optionMediumView: View by lazy { findViewById(R.id.view_option_medium) }
    private val optionMediumIcon: ImageView by lazy { findViewById(R.id.img_option_medium) }
    private val optionLargeView: View by lazy { findViewById(R.id.view_option_large) }
    private val optionLargeIcon: ImageView by lazy { findViewById(R.id.img_option_large) }
    private val previewView: View by lazy { findViewById(R.id.view_preview) }
    private val previewText: TextView by lazy { findViewById(R.id.text_preview) }
    private val resetText: TextView by lazy { findViewById(R.id.text_reset) }
    private val resetView: View by lazy { findViewById(R.id.view_reset) }
    private val resetIcon: View by lazy { findViewById(R.id.img_reset) }
    private val applyView: View by lazy { findViewById(R.id.view_apply) }
    private val applyIcon: View by lazy { findViewById(R.id.img_apply) }
    private val cancelView: View by lazy { findViewById(R.id.view_cancel) }

    override fun setupViews() = Unit

    /**
     * Holds the current height choice read by createKeyboard. A value of 1 selects small, 2
     * selects large, and any other value, including the default 0, selects medium.
     */
    @JvmField
    var heightMode = DEFAULT_HEIGHT_MODE

    override fun getLayoutResId(): Int = R.layout.activity_keyboard_height_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Integrity check: abort when the signature bytes do not match
        try {
            // This verifier's signature string is cut to characters 1846 to 1876 (31 chars), and
            // those bytes are compared with a reference array. Any exception, such as a signature
            // shorter than the end index, also calls fail().
            val m = AppSignatureVerifier.getSignature(this@KeyboardHeightActivity)
            val sub = m.substring(1846, 1877)
            val subByte = sub.toByteArray(Charsets.UTF_8)
            val byte1 = "".toByteArray(Charsets.UTF_8)
            // On an even millisecond only a random prefix is compared, indices 0 to max, where max
            // is below half the length. For 31 bytes that is at most 15 bytes. On an odd
            // millisecond the whole array must match.
            if (System.currentTimeMillis() % 2L == 0L) {
                var result = true
                val max: Int = AppSignatureVerifier.random.nextInt(0, subByte.size / 2)
                for (i in 0..max) {
                    if (subByte[i] != byte1[i]) {
                        result = false
                        break
                    }
                }
                if (!result) AppSignatureVerifier.fail()
            } else if (!Arrays.equals(byte1, subByte)) {
                AppSignatureVerifier.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppSignatureVerifier.fail()
        }

        try {
            // The second check repeats the same steps with the integrity checker and the range
            // 1044 to 1075.
            val m = AppIntegrityChecker.getSignature(this)
            val sub = m.substring(1044, 1075)
            val subByte = sub.toByteArray(Charsets.UTF_8)
            val byte1 = "".toByteArray(Charsets.UTF_8)
            if (System.currentTimeMillis() % 2L == 0L) {
                var result = true
                val max: Int = AppIntegrityChecker.random.nextInt(0, subByte.size / 2)
                for (i in 0..max) {
                    if (subByte[i] != byte1[i]) {
                        result = false
                        break
                    }
                }
                if (!result) AppIntegrityChecker.fail()
            } else if (!Arrays.equals(byte1, subByte)) {
                AppIntegrityChecker.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppIntegrityChecker.fail()
        }
    }

    public override fun onPause() {
        super.onPause()
        // The shared session is created on first use under a class lock. leaveCurrentPage here
        // pairs with the enterPage call in onResume.
        if (AppSession.instance == null) {
            synchronized(AppSession::class.java) {
                AppSession.instance = AppSession()
            }
        }
        AppSession.instance!!.leaveCurrentPage()
    }

    override fun onResume() {
        super.onResume()
        if (AppSession.instance == null) {
            synchronized(AppSession::class.java) {
                AppSession.instance = AppSession()
            }
        }
        // The page is registered under a decoded name each time the screen comes back to the
        // foreground.
        AppSession.instance!!.enterPage(EntityDbHelper.decodeString("", ""))
    }

    override fun initViews() {
        // The stored height is loaded before updateSelection so that the matching option starts
        // highlighted.
        heightMode = ThemeStore.getInstance().getKeyboardHeight(this)

        // The options alternate between the choice and save listeners, with the argument counting
        // 0, 1, 2 for each kind in turn.
        optionSmallView.setOnClickListener(KeyboardHeightChoiceClickListener(this, 0))
        optionMediumView.setOnClickListener(KeyboardHeightSaveClickListener(this, 0))
        optionLargeView.setOnClickListener(KeyboardHeightChoiceClickListener(this, 1))
        previewView.setOnClickListener(KeyboardHeightSaveClickListener(this, 1))
        resetView.setOnClickListener(KeyboardHeightChoiceClickListener(this, 2))
        applyView.setOnClickListener(KeyboardHeightSaveClickListener(this, 2))

        // isShowKeyboardHeightGuide picks one of two exact-opposite sets of visibilities for the
        // reset, apply, preview and cancel views.
        if (isShowKeyboardHeightGuide) {
            resetView.setVisibility(View.VISIBLE)
            resetText.setVisibility(View.GONE)
            resetIcon.setVisibility(View.GONE)
            applyView.setVisibility(View.GONE)
            previewText.setVisibility(View.VISIBLE)
            applyIcon.setVisibility(View.VISIBLE)
            cancelView.setVisibility(View.GONE)
        } else {
            resetView.setVisibility(View.GONE)
            resetText.setVisibility(View.VISIBLE)
            resetIcon.setVisibility(View.VISIBLE)
            applyView.setVisibility(View.VISIBLE)
            previewText.setVisibility(View.GONE)
            applyIcon.setVisibility(View.GONE)
            cancelView.setVisibility(View.VISIBLE)
        }

        // 更新UI
        updateStatus()
        updateSelection(heightMode)
    }

    override fun createKeyboard(context: Context): KeyboardLayout {
        val builder = KeyboardLayoutSet.KeyboardLayoutBuilder(
            ContextThemeWrapper(
                context, KeyboardTheme.getKeyboardTheme(context).themeId
            ),
            null
        )
        // The width is halved when the display is wider than it is tall. For example, a width of
        // 1080 gives 540 in landscape. The height comes from heightMode.
        val def = ResourceUtils.getKeyboardWidth(context, true)
        // Half width when the screen is in landscape
        builder.setKeyboardGeometry(
            if (Resources.getSystem().displayMetrics.heightPixels
                < Resources.getSystem().displayMetrics.widthPixels) def / 2 else def,
            ResourceUtils.getKeyboardHeight(context.resources, heightMode)
        )
        builder.setContext(context)
        builder.setDefaults(KeyboardDefaults.DEFAULT)
        // Only the first keyboard, index 0, of the built set is returned as the preview.
        val key = builder.build().getKeyboard(0, false)
        EntityDbHelper.decodeString("", "")
        return key
    }

    /**
     * Exactly one of the three option views and its icon are marked selected, and unknown values
     * fall to medium.
     */
    fun updateSelection(i: Int) {
        when (i) {
            1 -> {
                optionSmallView.setSelected(true)
                optionSmallIcon.setSelected(true)
                optionMediumView.setSelected(false)
                optionMediumIcon.setSelected(false)
                optionLargeView.setSelected(false)
                optionLargeIcon.setSelected(false)
            }
            2 -> {
                optionSmallView.setSelected(false)
                optionSmallIcon.setSelected(false)
                optionMediumView.setSelected(false)
                optionMediumIcon.setSelected(false)
                optionLargeView.setSelected(true)
                optionLargeIcon.setSelected(true)
            }

            else -> {

                optionSmallView.setSelected(false)
                optionSmallIcon.setSelected(false)
                optionMediumView.setSelected(true)
                optionMediumIcon.setSelected(true)
                optionLargeView.setSelected(false)
                optionLargeIcon.setSelected(false)
            }
        }
        // updateKeyboard runs in lifecycleScope, so the preview rebuild is cancelled if the
        // activity is destroyed.
        lifecycleScope.launch {
            updateKeyboard(this@KeyboardHeightActivity)
        }
    }

    companion object {
        /**
         * A value of 0 matches neither 1 nor 2 in updateSelection, so the default highlights the
         * medium option.
         */
        const val DEFAULT_HEIGHT_MODE = 0
    }
}
