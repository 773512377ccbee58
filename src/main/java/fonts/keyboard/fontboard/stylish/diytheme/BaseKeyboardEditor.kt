/*
 * Abstract editor activity that holds references to the preview keyboard and control groups,
 * switches their visibility for each tab mode, and renders blur and brightness previews onto
 * previewImage. Subclasses assign the view fields; every access is null-safe, so a view that has
 * not been assigned is skipped without error. The SeekBar listeners pass each progress change on
 * to the abstract callbacks that subclasses implement. The blur preview reads sourceBitmap, so it
 * has no effect until that bitmap is cached.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.constraintlayout.widget.Group
import app.base.BaseActivity
import app.provider.WidgetEntitySupplier
import fonts.keyboard.fontboard.stylish.common.utils.BlurHelper
import fonts.keyboard.fontboard.stylish.diytheme.data.UserOperation
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayout
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.MainKeyboardView
import fonts.keyboard.fontboard.stylish.view.EmojiEntranceView

/**
 * 键盘编辑页面抽象基类，负责统一管理 TabLayout 三种模式（背景、按键、字体）下的 UI 展示与交互
 */
abstract class BaseKeyboardEditor : BaseActivity() {
    companion object {
        /**
         * Has the same value as the background mode handled by showMode.
         */
        const val MODE_NONE = 0
    }

    // === 公共视图组件引用，需要在具体页面初始化时赋值 ===
    var keyboardView: MainKeyboardView? = null
    var backgroundGroup: Group? = null
    var keyGroup: Group? = null
    var emojiEntrance: EmojiEntranceView? = null

    val themeFragment by lazy(WidgetEntitySupplier(28))
    /**
     * Both values are created on first read through the given initializers, not when the activity
     * is constructed.
     */
    val keyboard by lazy(ViewModelFunction(this, 1))

    /**
     * 根据当前模式与用户操作状态，动态展示或隐藏相关 UI 区域。
     * @param mode 当前 TabLayout 处于的模式。
     * @param userOperation 用户对键盘的最新操作结果。
     */
    fun showMode(mode: Int, userOperation: UserOperation) {
        // Modes other than 0, 1 and 2 change nothing. Only key mode 1 passes true to
        // updateCornerGroups, so corner or border controls can appear only there.
        when (mode) {
            0 -> {
                // 背景模式：显示背景控件，并隐藏圆角与边框相关 UI
                backgroundGroup?.visibility = View.VISIBLE
                updateCornerGroups(false, userOperation)
                keyGroup?.visibility = View.GONE
            }

            1 -> {
                // 按键模式：隐藏背景控件，按照用户是否选择圆角决定展示圆角控件或边框控件
                backgroundGroup?.visibility = View.GONE
                updateCornerGroups(true, userOperation)
                // keyGroup is shown only in fonts mode 2.
                keyGroup?.visibility = View.GONE
            }

            2 -> {
                // 字体模式：仅展示键位相关控件，并重置其他控件的可见性
                backgroundGroup?.visibility = View.GONE
                updateCornerGroups(false, userOperation)
                keyGroup?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * When isKeyboard is true, exactly one of the corner and border groups is shown, chosen by the
     * isSelectedKeyCorner flag; otherwise both are hidden. Example: isKeyboard true with corner
     * not selected gives corner GONE and border VISIBLE.
     */
    fun updateCornerGroups(isKeyboard: Boolean, isSelectedKeyCorner: UserOperation) {
        if (isKeyboard) {
            if (isSelectedKeyCorner.isSelectedKeyCorner) {
                setKeyCornerVisible(true)
                setBorderVisible(false)
                return
            }
            setKeyCornerVisible(false)
            setBorderVisible(true)
            return
        }
        setKeyCornerVisible(false)
        setBorderVisible(false)
    }
    // === 以下为键盘核心组合控件的引用 ===

    var borderGroup: Group? = null
    var cornerGroup: Group? = null

    var previewImage: ImageView? = null
    var opacitySeekBar: SeekBar? = null
    var scaleSeekBar: SeekBar? = null
    var rotateSeekBar: SeekBar? = null
    var blurSeekBar: SeekBar? = null
    var saturationSeekBar: SeekBar? = null
    var extraGroup: Group? = null
    var extraImage: ImageView? = null

    /**
     * 根据是否为圆角样式，切换按键圆角相关控件的可见性。
     */
    fun setKeyCornerVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden group takes no layout space.
        cornerGroup?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 根据是否需要展示边框编辑控件，共享切换边框设置入口。
     */
    fun setBorderVisible(visible: Boolean) {
        borderGroup?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 缓存原图，用于实时模糊预览
    var sourceBitmap: Bitmap? = null

    /**
     * 根据滑块值（1~100）对预览图片进行实时模糊处理，滑块越大模糊越明显。
     */
    fun applyBlurPreview(progress: Int) {
        // Returns without touching the preview when no source bitmap has been cached.
        val source = sourceBitmap ?: return
        BlurHelper.provider.getInstance()
        // 使用原图尺寸与配置创建输出图
        val resultBmp = Bitmap.createBitmap(
            source.width,
            source.height,
            source.config ?: Bitmap.Config.ARGB_8888
        )
        // Clamps progress to 1..100 so the radius stays within 0.25..25. Example: 0 or a negative
        // value becomes 1 (radius 0.25), 150 becomes 100 (radius 25), and 40 gives radius 10.
        val validProgress = when {
            progress > 100 -> 100
            progress > 0 -> progress
            else -> 1
        }
        val radius = validProgress * 0.25f
        radius.toString()
        // The blur writes into a fresh bitmap on each call and leaves sourceBitmap unchanged, so
        // each slider move blurs the original again instead of blurring an already blurred result.
        BlurHelper.blurBitmap(source, resultBmp, radius)
        previewImage?.setImageBitmap(resultBmp)
    }

    /**
     * 根据亮度滑块的值对预览图片进行亮度滤镜调整。
     */
    fun applyBrightnessPreview(progress: Int) {
        // 0 -> 0.5f, 50 -> 1f, 100 -> 1.5f
        val brightness = (progress + 50) / 100f
        // Scales R, G and B by brightness with no offset and keeps alpha as it is. Example:
        // progress 20 gives 0.7, so each channel drops to 70%.
        val cm = ColorMatrix().apply {
            set(
                floatArrayOf(
                    brightness, 0f, 0f, 0f, 0f,
                    0f, brightness, 0f, 0f, 0f,
                    0f, 0f, brightness, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f
                )
            )
        }
        // Setting the filter replaces the previous one, so brightness changes do not stack across
        // calls.
        previewImage?.colorFilter = ColorMatrixColorFilter(cm)
    }
    // === 以下为关键交互事件，由子类实现 ===

    abstract fun onOpacityChanged(progress: Int)
    abstract fun onScaleChanged(progress: Int)
    abstract fun onRotationChanged(progress: Int)
    abstract fun onBlurChanged(progress: Int)
    abstract fun onSaturationChanged(progress: Int)
    abstract fun createKeyboard(context: Context): KeyboardLayout

    /**
     * Not attached to any SeekBar in this class. It forwards every progress change, including
     * changes set in code, because fromUser is ignored; touch start and stop do nothing.
     */
    val opacityListener = object : android.widget.SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
            onOpacityChanged(progress)
        }

        override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) = Unit

        override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) = Unit
    }

    /**
     * Works like opacityListener but routes progress to onScaleChanged.
     */
    val scaleListener = object : android.widget.SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
            onScaleChanged(progress)
        }

        override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) = Unit

        override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) = Unit
    }

    /**
     * Works like opacityListener but routes progress to onRotationChanged.
     */
    val rotateListener = object : android.widget.SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
            onRotationChanged(progress)
        }

        override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) = Unit

        override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) = Unit
    }

    /**
     * Works like opacityListener but routes progress to onBlurChanged.
     */
    val blurListener = object : android.widget.SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
            onBlurChanged(progress)
        }

        override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) = Unit

        override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) = Unit
    }

    /**
     * Works like opacityListener but routes progress to onSaturationChanged.
     */
    val saturationListener = object : android.widget.SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
            onSaturationChanged(progress)
        }

        override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) = Unit

        override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) = Unit
    }
}
