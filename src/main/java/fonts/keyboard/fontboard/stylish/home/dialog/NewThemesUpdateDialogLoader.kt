/*
 * Loads the files of a downloaded theme update and shows them in NewThemesUpdateDialog.
 * loadThemeUpdate reads the stored theme type and the normalized language code, and resolves an
 * image, a per-language strings file and a color file through CloudThemeRepo. It reads and parses
 * these files on whatever dispatcher it was called from, then switches to the main dispatcher to
 * pass them to applyThemeUpdate. applyThemeUpdate fills in the title, button text and colors, and
 * falls back to a gradient title from applyTitleGradient when no usable title color is given.
 * Invalid strings JSON makes JSONObject throw out of loadThemeUpdate, while the color file is
 * optional.
 */
package fonts.keyboard.fontboard.stylish.home.dialog

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.sp.SP
import fonts.keyboard.fontboard.stylish.common.utils.BackgroundUtils
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.home.fragment.CloudThemeRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import util.StringHelper
import java.io.File

suspend fun NewThemesUpdateDialog.loadThemeUpdate() {
    // Returns without loading anything when context is null.
    val ctx = context ?: return

    val themeType = SP.CLOUD_THEMES.getString(StringHelper.decode("", ""), "")
    var languageCode = LocaleUtils.getLanguageCode(ctx)
    languageCode = LocaleUtils.normalizeLanguageCode(languageCode)

    // 获取所有资源文件路径
    val repo = CloudThemeRepo
    // The strings file name is strings_ followed by the normalized code, so each language reads
    // its own file.
    val stringsPath = repo.getUpdateFilePath(themeType, "strings_" + languageCode)

    val imgPath = repo.getUpdateFilePath(themeType, StringHelper.decode("", ""))
    val colorPath = repo.getUpdateFilePath(themeType, StringHelper.decode("", ""))

    // 读取文件
    val imgBitmap = BackgroundUtils.decodeBitmap(ctx, imgPath)
    val content = StringHelper.readText(stringsPath)
    val stringsJson = JSONObject(content)
    val colorFile = File(colorPath)
    // A missing color file gives an empty JSONObject, so every optString below returns an empty
    // string and the default styling applies.
    val colorJson = if (colorFile.exists()) {
        val colorContent = StringHelper.readText(colorPath)
        JSONObject(colorContent)
    } else {
        JSONObject()
    }

    // 在主线程更新UI
    withContext(Dispatchers.Main) { applyThemeUpdate(imgBitmap, stringsJson, colorJson) }
}

// 应用主题更新
private fun NewThemesUpdateDialog.applyThemeUpdate(imgBitmap: Bitmap?, stringsJson: JSONObject, colorJson: JSONObject) {
    val ctx = context ?: return

    // 检查Activity是否已销毁
    if (ctx is Activity) {
        // The load can finish after the screen is gone, and in that case no view is touched.
        if (ctx.isFinishing || ctx.isDestroyed()) {
            return
        }
    }

    // 更新图片
    if (imgBitmap != null) {
        // A null bitmap leaves the current image in place.
        binding.ivNewImage.setImageBitmap(imgBitmap)
    }

    // 设置标题
    val title = stringsJson.optString(StringHelper.decode("", ""))
    binding.tvNewTitle.text = title

    val titleColor = colorJson.optString(StringHelper.decode("", ""))
    // The color is parsed only when it is non-empty and has the expected prefix; otherwise the
    // title gets the gradient instead.
    if (titleColor.length > 0 && titleColor.startsWith(StringHelper.decode("", ""))) {
        binding.tvNewTitle.setTextColor(Color.parseColor(titleColor))
    } else {
        // 设置标题渐变
        binding.tvNewTitle.post(Runnable { this.applyTitleGradient() })
    }

    // 设置按钮文字
    val btnText = stringsJson.optString(StringHelper.decode("", ""))
    binding.tvNewBtn.text = btnText

    val btnTextColor = colorJson.optString(StringHelper.decode("", ""))
    // Without a valid button text color, the button keeps its current text color, since there is
    // no fallback here.
    if (btnTextColor.length > 0 && btnTextColor.startsWith(StringHelper.decode("", ""))) {
        binding.tvNewBtn.setTextColor(Color.parseColor(btnTextColor))
    }

    // 设置按钮背景色
    val imageColors = colorJson.optString(StringHelper.decode("", ""))
    if (imageColors.length > 0) {
        // The value is split on a separator and parts without the expected prefix are dropped; for
        // example, three parts with two valid ones yield a two-color gradient.
        val parts = imageColors.split(StringHelper.decode("", ""))
            .toTypedArray()
        val colorStrings: MutableList<String> = ArrayList<String>()
        for (part in parts) {
            if (part.length > 0 && part.startsWith(StringHelper.decode("", ""))) {
                colorStrings.add(part)
            }
        }
        val colors = colorStrings.stream()
            .mapToInt { colorStr: String ->
                Color.parseColor(
                    colorStr
                )
            }
            .toArray()
        if (colors.size > 0) {
            val btnBg = GradientDrawable()
            btnBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
            // A single color is set as a solid fill instead of a gradient; with zero valid colors,
            // the background is not replaced at all.
            if (colors.size > 1) {
                btnBg.setColors(colors)
            } else {
                btnBg.setColor(colors[0])
            }
            btnBg.setCornerRadius(getResources().getDimension(R.dimen.dp_300))
            binding.tvNewBtn.setBackground(btnBg)
        }
    }
}

/**
 * 应用标题渐变
 */
private fun NewThemesUpdateDialog.applyTitleGradient() {
    val ctx = context ?: return

    // 检查Activity是否已销毁
    if (ctx is Activity) {
        if (ctx.isFinishing || ctx.isDestroyed()) {
            return
        }
    }

    val paint = binding.tvNewTitle.getPaint()
    val width = binding.tvNewTitle.getWidth().toFloat()
    val height = binding.tvNewTitle.getHeight().toFloat()
    // The gradient runs from the view's top-left to its bottom-right corner, going from
    // color_262130 at 0 to color_002686 at 1; CLAMP extends the end colors past that range.
    val shader: Shader = LinearGradient(
        0f,
        0f,
        width,
        height,
        intArrayOf(
            getResources().getColor(R.color.color_262130),
            getResources().getColor(R.color.color_002686)
        ),
        floatArrayOf(0f, 1f),
        Shader.TileMode.CLAMP
    )
    paint.setShader(shader)
    // Setting a shader on the Paint does not redraw the text by itself, so the view is
    // invalidated, and postInvalidate can be called from any thread.
    binding.tvNewTitle.postInvalidate()
}
