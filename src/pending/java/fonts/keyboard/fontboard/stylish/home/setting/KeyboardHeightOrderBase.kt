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
import fonts.keyboard.fontboard.stylish.diytheme.ThemeStorage
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayout
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardTheme
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.MainKeyboardView

abstract class KeyboardHeightOrderBase : BaseActivity() {

    val container by lazy {
        findViewById<FrameLayout>(R.id.keyboard_preview_container)
    }


    companion object {
        const val INDEX_DEFAULT = 0
    }

    var themeModel: ThemeModel? = null

    abstract fun createKeyboard(context: Context): KeyboardLayout

    var keyboardView: MainKeyboardView? = null

    var backgroundImage: ImageView? = null
    var topView: View? = null

    fun preView() {
        themeModel = ThemeStorage.loadThemeByType(this)

        val theme = KeyboardTheme.current(this)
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
                // 文字颜色的透明度被读取但未使用，透明度固定为 1
                themeModel!!.themeTextColor.alpha
                textView.alpha = 1.0f
            } else {
                val ta = themedContext.obtainStyledAttributes(
                    intArrayOf(
                        R.attr.fontColor
                    )
                )
                val fontsColor = ta.getColor(0, ColorResolver.getColor(this, R.color.fonts_color))

                ta.recycle()
                textView.setTextColor(fontsColor)
            }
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
            layoutParams.marginStart = (resources.getDimensionPixelOffset(R.dimen.dp_3))
            layoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.dp_4)
            layoutParams.bottomMargin = resources.getDimensionPixelOffset(R.dimen.dp_4)
            fontsRoot.addView(textView, layoutParams)
        }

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

        for (i in 0 until fontsRoot.childCount) {
            val child = fontsRoot.getChildAt(i)
            if (child is TextView) {
                child.text = strings[i]
            }
        }


        themeModel?.let { theme ->
            if (theme.isCustom()) {
                topView?.setBackgroundResource(R.drawable.bg_keyboard_top)
            }
             theme.background.brightness.apply {
             BackgroundUtils.applyBrightness(this, backgroundImage)
            }
            BackgroundUtils.loadImageSafely(theme.background.backgroundImage, backgroundImage, this@KeyboardHeightOrderBase, theme.background.blurry)
        }


        contentView.findViewById<View>(R.id.no_click_view).setOnClickListener(NoClickListener(2))
        container.addView(
            contentView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

}
