/*
 * A settings screen for choosing among three letter-order options, with a live keyboard preview of
 * the current choice. setupViews loads the stored order from ThemeStore into selectedMode, wires
 * the option views to the click listener classes, and shows one of two groups of views depending
 * on alternateLayout. It then builds the preview and highlights the matching tab. updateTabs marks
 * one option's image and container as selected, then runs the inherited updateKeyboard in
 * lifecycleScope. createKeyboard builds the KeyboardLayout from the theme, the stored height level
 * and selectedMode. onResume and onPause report entering and leaving the page to a shared
 * AppSession, creating it first if none exists.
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
import hooks.ActivityHooks as EntryHook
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayout
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayoutSet
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardTheme
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.KeyboardDefaults
import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.utils.ResourceUtils
import kotlinx.coroutines.launch
import albedor.AppSession
import settings.ThemeStore
import hooks.ActivityHooks as StartupHook
import app.util2.EntityDbHelper

open class LetterOrderActivity : KeyboardHeightOrderBase() {

    private val optionOneImage: ImageView by lazy { findViewById(R.id.imgOptionOne) }
    private val optionTwoImage: ImageView by lazy { findViewById(R.id.imgOptionTwo) }
    private val optionThreeImage: ImageView by lazy { findViewById(R.id.imgOptionThree) }
    private val optionOneTab: View by lazy { findViewById(R.id.layoutOptionOne) }
    private val optionTwoTab: View by lazy { findViewById(R.id.layoutOptionTwo) }
    private val optionThreePrimary: View by lazy { findViewById(R.id.layoutOptionThree) }
    private val optionThreeSecondary: View by lazy { findViewById(R.id.layoutOptionFour) }
    private val optionThreeTitle: View by lazy { findViewById(R.id.tvOptionFourTitle) }
    private val optionThreeTitleSmall: View by lazy { findViewById(R.id.tvOptionTitleThree) }
    private val alternateText: TextView by lazy { findViewById(R.id.tvAlternateTitle) }
    private val defaultText: TextView by lazy { findViewById(R.id.tvDefaultTitle) }
    private val defaultView: View by lazy { findViewById(R.id.layoutDefaultOption) }
    private val alternateView: View by lazy { findViewById(R.id.layoutAlternateOption) }
    private val defaultExtraView: View by lazy { findViewById(R.id.layoutDefaultExtra) }

    @JvmField
    var selectedMode = 0

    /**
     * Position 3 selects option three and position 2 selects option two. Every other value, 0 and
     * 1 included, selects option one. Only the three images and optionOneTab, optionTwoTab and
     * optionThreePrimary change; the secondary and title views keep their state. For example,
     * updateTabs(2) sets option two's image and tab to selected and clears the other four.
     */
    fun updateTabs(position: Int) {
        when (position) {
            3 -> {
                optionOneImage.isSelected = false
                optionOneTab.isSelected = false
                optionTwoImage.isSelected = false
                optionTwoTab.isSelected = false
                optionThreeImage.isSelected = true
                optionThreePrimary.isSelected = true
            }
            2 -> {
                optionTwoImage.isSelected = true
                optionTwoTab.isSelected = true
                optionOneImage.isSelected = false
                optionOneTab.isSelected = false
                optionThreeImage.isSelected = false
                optionThreePrimary.isSelected = false
            }
            else -> {
                optionTwoImage.isSelected = false
                optionTwoTab.isSelected = false
                optionOneImage.isSelected = true
                optionOneTab.isSelected = true
                optionThreeImage.isSelected = false
                optionThreePrimary.isSelected = false
            }
        }
        // Launched in lifecycleScope, so the coroutine is cancelled if the activity is destroyed
        // before it finishes.
        lifecycleScope.launch { updateKeyboard(this@LetterOrderActivity) }
    }

    override fun createKeyboard(context: Context): KeyboardLayout {
        // Wrapping the context with the current keyboard theme's style makes the preview keys use
        // that theme's attributes.
        val builder = KeyboardLayoutSet.KeyboardLayoutBuilder(
            ContextThemeWrapper(context, KeyboardTheme.getKeyboardTheme(context).styleId),
            null
        )
        val keyboardWidth = ResourceUtils.getKeyboardWidth(context, true)
        // This compares the whole display's metrics, not the activity window's. For example,
        // 2400x1080 counts as landscape, so a keyboardWidth of 1600 becomes 800.
        val isLandscape = (Resources.getSystem().displayMetrics.heightPixels) <
            Resources.getSystem().displayMetrics.widthPixels
        // In landscape the preview uses half of the keyboard width
        if (isLandscape) {
            builder.setKeyboardGeometry(
                keyboardWidth / 2,
                ResourceUtils.getKeyboardHeight(context.resources, ThemeStore.getInstance().getHeightLevel(this))
            )
        } else {
            builder.setKeyboardGeometry(
                keyboardWidth,
                ResourceUtils.getKeyboardHeight(context.resources, ThemeStore.getInstance().getHeightLevel(this))
            )
        }
        // The name returned for selectedMode gets the "keyboard_layout_set_" prefix to form the
        // layout set resource name.
        val characters = KeyboardLayoutSet.KeyboardLayoutBuilder.getLayoutName(selectedMode, context)
        builder.params.layoutSetName = "keyboard_layout_set_$characters"
        builder.setDefaults(KeyboardDefaults.DEFAULT)
        val keyboardContext = builder.build()
        val layout = keyboardContext.getKeyboard(0, false)
        EntityDbHelper.decodeString("", "")
        return layout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_letter_order_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StartupHook.onActivityCreated(this)
        EntryHook.onActivityCreated(this)
    }

    override fun onPause() {
        super.onPause()
        // If no AppSession exists yet, one is created before leaveCurrentPage is reported.
        if (AppSession.instance == null) {
            synchronized(AppSession::class.java) {
                AppSession.instance = AppSession()
            }
        }
        AppSession.instance!!
            .leaveCurrentPage()
    }

    override fun onResume() {
        super.onResume()
        // onResume uses the same create-if-missing step, so enterPage always has an instance to
        // report to.
        if (AppSession.instance == null) {
            synchronized(AppSession::class.java) {
                AppSession.instance = AppSession()
            }
        }
        AppSession.instance!!
            .enterPage(EntityDbHelper.decodeString("", ""))
    }

    /**
     * This screen reads no intent extras.
     */
    override fun readIntentExtras() {}
    override fun setupViews() {
        // The stored order must be loaded before buildPreview and updateTabs run, so the first
        // preview and the highlighted tab both match it.
        selectedMode = ThemeStore.getInstance().getLetterOrder(this)
        // Each index 0, 1 and 2 is bound twice: once to a LetterOrderChoiceClickListener view and
        // once to a LetterOrderSaveClickListener view.
        optionOneTab.setOnClickListener(LetterOrderChoiceClickListener(this, 0))
        optionTwoTab.setOnClickListener(LetterOrderSaveClickListener(this, 0))
        optionThreePrimary.setOnClickListener(LetterOrderChoiceClickListener(this, 1))
        optionThreeSecondary.setOnClickListener(LetterOrderSaveClickListener(this, 1))
        optionThreeTitle.setOnClickListener(LetterOrderChoiceClickListener(this, 2))
        optionThreeTitleSmall.setOnClickListener(LetterOrderSaveClickListener(this, 2))
        // The two branches are exact opposites, so exactly one view of each default/alternate pair
        // stays visible.
        if (alternateLayout) {
            optionThreeTitle.visibility = View.VISIBLE
            defaultText.visibility = View.GONE
            defaultView.visibility = View.GONE
            optionThreeTitleSmall.visibility = View.GONE
            alternateText.visibility = View.VISIBLE
            alternateView.visibility = View.VISIBLE
            defaultExtraView.visibility = View.GONE
        } else {
            optionThreeTitle.visibility = View.GONE
            defaultText.visibility = View.VISIBLE
            defaultView.visibility = View.VISIBLE
            optionThreeTitleSmall.visibility = View.VISIBLE
            alternateText.visibility = View.GONE
            alternateView.visibility = View.GONE
            defaultExtraView.visibility = View.VISIBLE
        }
        buildPreview()
        updateTabs(selectedMode)
    }
}
