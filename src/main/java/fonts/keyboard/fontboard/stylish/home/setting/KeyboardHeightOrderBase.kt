/*
 * An abstract activity that builds a themed keyboard preview inside the keyboard_preview_container
 * frame. preView loads the stored theme model, inflates the preview layout under the current
 * keyboard theme and adds eight styled text chips with locale-dependent labels. It then applies
 * the theme model's top bar, brightness and background image, and appends the result to container.
 * Subclasses supply the keyboard through createKeyboard, and updateKeyboard sets it on the view
 * that preView captured. Until preView has run, keyboardView is null and updateKeyboard does
 * nothing.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import app.listener.ColorResolver
import app.loading.NoClickListener
import app.util2.EntityDbHelper
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel
import fonts.keyboard.fontboard.stylish.common.utils.BackgroundUtils
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.diytheme.ThemeStorage
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayout
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardTheme
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.MainKeyboardView

abstract class KeyboardHeightOrderBase : BaseActivity() {

    /**
     * Resolved on first access and cached, so the first read must come after the activity's layout
     * holding this id is set. A null result would be cached and make the later addView throw.
     */
    val container by lazy {
        findViewById<FrameLayout>(R.id.keyboard_preview_container)
    }


    companion object {
        const val INDEX_DEFAULT = 0

        /** Read (and ignored) by the screens' click listeners before they act. */
        @JvmField
        var initMarker = 0
    }

    /** Two arrangements of the option and action rows: the roomy one on a tall screen (BaseActivity.isCompact), the short one otherwise. */
    val isShowKeyboardHeightGuide: Boolean
        get() = isCompact

    /**
     * Reads isCompact on every access, like isShowKeyboardHeightGuide, so both always agree.
     */
    val alternateLayout: Boolean
        get() = isCompact

    /**
     * Each call inflates and appends one more preview to container, because preView never removes
     * earlier children.
     */
    fun buildPreview() = preView()

    fun closePage() {
        finish()
    }

    /** Shows the top back button on a tall screen and the middle one otherwise; both close the page. */
    fun updateStatus() {
        val top = findViewById<View>(R.id.back_img)
        val middle = findViewById<View>(R.id.mid_back_img)
        // Exactly one of the two buttons is visible, and safe calls skip either one if the current
        // layout lacks it.
        top?.visibility = if (isCompact) View.VISIBLE else View.GONE
        middle?.visibility = if (isCompact) View.GONE else View.VISIBLE
        top?.setOnClickListener { closePage() }
        middle?.setOnClickListener { closePage() }
    }

    /** Lays the preview keyboard out again with the page's current choice (createKeyboard). */
    suspend fun updateKeyboard(context: Context) {
        // A no-op while keyboardView is null, meaning before preView has run.
        keyboardView?.setKeyboard(createKeyboard(context))
    }

    /**
     * Set by preView; when it is null, chip text colours come from the themed context's fontColor
     * attribute instead.
     */
    var themeModel: ThemeModel? = null

    abstract fun createKeyboard(context: Context): KeyboardLayout

    var keyboardView: MainKeyboardView? = null

    var backgroundImage: ImageView? = null
    var topView: View? = null

    fun preView() {
        // Reloaded on every preView call, so each rebuilt preview reflects the theme currently
        // stored.
        themeModel = ThemeStorage.loadThemeByType(this)

        val theme = KeyboardTheme.current(this)
        // Wrapping the activity in the keyboard theme's style lets both the inflated keyboard and
        // the obtainStyledAttributes calls below resolve that theme's attributes.
        val themedContext = ContextThemeWrapper(
            this,
            theme.styleRes
        )
        val contentView =
            LayoutInflater.from(themedContext)
                .inflate(R.layout.keyboard_height_order_item_layout, null)
        keyboardView = contentView.findViewById(R.id.item_keyboard_view)
        backgroundImage = contentView.findViewById(R.id.fonts_keyboard_bg)
        topView = contentView.findViewById(R.id.top_cs)

        //动态添加View
        val fontsRoot = contentView.findViewById<LinearLayout>(R.id.fonts_root)
        //添加8个TextView
        for (i in 0 until 8) {
            // One chip per label, and the count must match the eight entries of each label array
            // chosen below.
            val textView = TextView(this)
            //字号 17sp
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_17))
            //设置内边距 左右 13dp 上下 7dp
            textView.setPadding(
                resources.getDimensionPixelOffset(R.dimen.dp_13),
                resources.getDimensionPixelOffset(R.dimen.dp_7),
                resources.getDimensionPixelOffset(R.dimen.dp_13),
                resources.getDimensionPixelOffset(R.dimen.dp_7)
            )
            textView.maxLines = 1
            if (themeModel != null) {
                textView.setTextColor(
                    if (themeModel!!.themeSourceType == 1) ColorResolver.getColor(
                        this,
                        R.color.white
                    ) else Color.parseColor(
                        ""
                    )
                )
                // Takes the colour just set and the theme text colour's alpha, runs them through
                // ViewFinder.scaleAlpha and applies the result, replacing the colour set above.
                textView.setTextColor(ViewFinder.scaleAlpha(textView.currentTextColor, themeModel!!.themeTextColor.alpha))
            } else {
                val ta = themedContext.obtainStyledAttributes(
                    intArrayOf(
                        R.attr.fontColor
                    )
                )
                // If the theme does not define fontColor, the fonts_color resource is used
                // instead.
                val fontsColor = ta.getColor(0, ColorResolver.getColor(this, R.color.fonts_color))

                // Recycled only after getColor has read from it; a TypedArray cannot be read after
                // recycle.
                ta.recycle()
                textView.setTextColor(fontsColor)
            }
            // The chip background always comes from the keyboard theme, whether or not a theme
            // model was found, falling back to keyboard_font_bg.
            val ta = themedContext.obtainStyledAttributes(
                intArrayOf(
                    R.attr.fontBackground,
                )
            )
            val fontsBg = ta.getResourceId(0, R.drawable.keyboard_font_bg)
            ta.recycle()
            textView.setBackgroundResource(fontsBg)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Only start, top and bottom margins are set, so adjacent chips are spaced by each
            // chip's 3dp start margin.
            layoutParams.marginStart = (resources.getDimensionPixelOffset(R.dimen.dp_3))
            layoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.dp_4)
            layoutParams.bottomMargin = resources.getDimensionPixelOffset(R.dimen.dp_4)
            fontsRoot.addView(textView, layoutParams)
        }

        // Picks one of two eight-label arrays based on a LocaleUtils check, with each label
        // produced by EntityDbHelper.decodeString.
        val strings = if (LocaleUtils.isLanguage(this, "")) {
            arrayOf(
                EntityDbHelper.decodeString(
                    "",
                    "",
                ),
                EntityDbHelper.decodeString(
                    "",
                    "",
                ),
                EntityDbHelper.decodeString(
                    "",
                    "",
                ),
                EntityDbHelper.decodeString(
                    "",
                    "",
                ),
                EntityDbHelper.decodeString(
                    "",
                    "",
                ),
                EntityDbHelper.decodeString(
                    "",
                    "",
                ),
                EntityDbHelper.decodeString(
                    "",
                    "",
                ),
                EntityDbHelper.decodeString(
                    "",
                    "",
                ),
            )
        } else {
            arrayOf(
                EntityDbHelper.decodeString(
                    "",
                    ""
                ),
                EntityDbHelper.decodeString(
                    "",
                    ""
                ),
                EntityDbHelper.decodeString(
                    "",
                    ""
                ),
                EntityDbHelper.decodeString(
                    "",
                    ""
                ),
                EntityDbHelper.decodeString(
                    "",
                    ""
                ),
                EntityDbHelper.decodeString(
                    "",
                    ""
                ),
                EntityDbHelper.decodeString(
                    "",
                    ""
                ),
                EntityDbHelper.decodeString(
                    "",
                    ""
                ),
            )
        }

        // Labels are matched to children by index, so fontsRoot may hold at most eight children. A
        // child that is not a TextView is skipped but still uses up its index.
        for (i in 0 until fontsRoot.childCount) {
            val child = fontsRoot.getChildAt(i)
            if (child is TextView) {
                child.text = strings[i]
            }
        }


        // Runs only when a theme model was loaded. Custom themes get the bg_keyboard_top bar, and
        // every loaded theme gets its brightness and background image.
        themeModel?.let { theme ->
            if (theme.isCustom) {
                topView?.setBackgroundResource(R.drawable.bg_keyboard_top)
            }
             // Calls BackgroundUtils' applyBrightness on backgroundImage, with the theme's
             // brightness value as an implicit receiver.
             theme.background.brightness.apply {
             with(BackgroundUtils) { applyBrightness(backgroundImage) }
            }
            BackgroundUtils.loadImageSafely(theme.background.backgroundImage, backgroundImage, this@KeyboardHeightOrderBase, theme.background.blurry)
        }


        // Setting a click listener makes no_click_view clickable, so taps on it are handled there
        // instead of reaching the views beneath it.
        contentView.findViewById<View>(R.id.no_click_view).setOnClickListener(NoClickListener(2))
        // Filling the container means the preview covers whatever is already in it.
        container.addView(
            contentView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

}
