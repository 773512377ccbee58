/*
 * Base for app-widget renderers. It turns the host's reported widget size into a scale factor,
 * passes that to drawWidget, and offers helpers that convert design sizes into drawn sizes using
 * that scale and a density factor. Callers run updateDimension, or its alias prepare, first: it
 * computes the scale and calls drawWidget. The base drawWidget stores the scale, and scaleSize,
 * resolveScale and their aliases read it afterwards. A lazily created SparseArray is the one
 * bitmap cache behind every cache accessor.
 */
package app.provider

import helper.EntityDbHelper
import curve.BatteryCurve
import app.widget.dto.WidgetExtraData
import widgets.Appwidget as WidgetState
import com.google.android.lib.core.AppContextHolder
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetHelper
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.ui.WidgetViewBuilder
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import android.graphics.Point
import android.graphics.RectF
import android.os.Build
import android.util.SparseArray
import android.view.WindowManager
import java.util.Date
import java.util.Locale
import kotlin.math.sqrt

abstract class WidgetRenderer : WidgetHelper, WidgetViewBuilder {
    /**
     * Multiplier used by scaleSize and resolveScale; it stays 1.0 until drawWidget records a
     * computed value.
     */
    var scale: Float = 1.0f
    var dimensionSet = false
    /**
     * Created on the first read of bitmapCache; the lazy keeps one SparseArray for this renderer's
     * lifetime.
     */
    private val bitmapStore: Lazy<Any?> = lazy { SparseArray<Bitmap>() }

    // The renderers read the preview flag (set before drawing) under these names.
    var isPreview: Boolean get() = dimensionSet; @JvmName("setIsPreview") set(value) { dimensionSet = value }
    /**
     * Every property from isPreview through clipToBounds is backed by dimensionSet, so setting any
     * one of them changes the value all of them return.
     */
    var preview: Boolean get() = dimensionSet; set(value) { dimensionSet = value }
    var showText: Boolean get() = dimensionSet; set(value) { dimensionSet = value }
    var isDark: Boolean get() = dimensionSet; set(value) { dimensionSet = value }
    var showClock: Boolean get() = dimensionSet; set(value) { dimensionSet = value }
    var squareCorners: Boolean get() = dimensionSet; set(value) { dimensionSet = value }
    var clipToBounds: Boolean get() = dimensionSet; set(value) { dimensionSet = value }

    /**
     * Stores the scale chosen by updateDimension for the size helpers; an override that skips this
     * assignment leaves scaleSize and resolveScale on the previous scale.
     */
    override fun drawWidget(dimensions: WidgetHelper.WidgetDimensions, extraData: WidgetExtraData?, date: Date) {
        scale = dimensions.scale
    }

    fun updateDimension(widgetSize: WidgetSize, appWidget: WidgetState, extraData: WidgetExtraData?, date: Date?) {
        // Options come from the host for appWidget.rowId; a key missing from the bundle reads as
        // 0.
        val appWidgetOptions = AppWidgetManager.getInstance(AppContextHolder.appContext).getAppWidgetOptions(appWidget.rowId)
        val minWidth = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val minHeight = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        val maxWidth = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
        val maxHeight = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
        val density = context.resources.displayMetrics.density
        val densityDpi = context.resources.displayMetrics.densityDpi
        // The usable width is the smaller of minWidth and maxHeight times the size's aspect ratio,
        // and scale fits the design width into it. Example: maxHeight 200 with ratio 2.0 gives
        // 400, so minWidth 300 wins, and a design width of 150 gives scale 2.0.
        val min = kotlin.math.min((maxHeight * EntityDbHelper.getAspectRatio(widgetSize)).toInt(), minWidth)
        val min2 = kotlin.math.min((minHeight * EntityDbHelper.getAspectRatio(widgetSize)).toInt(), maxWidth)
        var scale = min.toFloat() / widgetSize.width.toFloat()

        // A zero or negative scale, as when the options are missing, falls back to a memory
        // estimate: screen pixels times 6 against density squared times design area times 16.
        // Example: a 1080x2400 screen gives 15,552,000. Density 3 and a 400x400 design give
        // 23,040,000, which is larger, so scale is sqrt(0.675), about 0.82. A 300x200 design gives
        // 8,640,000, so scale stays 1.0.
        if (scale <= 0f) {
            val metrics = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // From API 30 the bounds of the current window metrics are used; earlier versions read
            // the default display's real size.
            val realSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val bound = metrics.currentWindowMetrics.bounds
                Point(bound.width(), bound.height())
            } else {
                @Suppress("DEPRECATION")
                Point().also { metrics.defaultDisplay.getRealSize(it) }
            }
            val realSizeBytes: Int = realSize.x * realSize.y * 3 * 2
            val density2 = context.resources.displayMetrics.density
            val widgetSizeBytes: Float = (density2 * density2 * widgetSize.width * widgetSize.height * 4) * 2.0f * 2.0f
            scale = if (widgetSizeBytes > realSizeBytes) {
                sqrt(realSizeBytes / widgetSizeBytes)
            } else {
                1.0f
            }
        }
        // A null date draws the widget for the current time.
        val realUpdateTime = date ?: Date()
        val widgetDimensions = WidgetHelper.WidgetDimensions(
            width = widgetSize.width,
            height = widgetSize.height,
        )
        widgetDimensions.scale = scale
        drawWidget(widgetDimensions, extraData, realUpdateTime)
    }

    /**
     * Returns 0.96 at density 4 or more and 0.97 below 2. In between, BatteryCurve.interpolate is
     * called with the band's lower bound, the density and band-specific constants.
     */
    fun getDensityFactor(): Float {
        val density: Float = context.resources.displayMetrics.density
        return when {
            density >= 4f -> 0.96f
            density >= 3f -> BatteryCurve.interpolate(3f, density, 0.1f, 0.97f)
            density >= 2f -> BatteryCurve.interpolate(2f, density, 0.02f, 0.97f)
            else -> 0.97f
        }
    }

    /**
     * Unchecked cast of the lazily created SparseArray; bitmapCache, bitmaps and the three
     * functions below all return that same instance.
     */
    @Suppress("UNCHECKED_CAST")
    val bitmapCache: SparseArray<Bitmap>
        get() = bitmapStore.value as SparseArray<Bitmap>

    fun bitmapCache() = bitmapCache
    val bitmaps: SparseArray<Bitmap> get() = bitmapCache
    fun bitmaps() = bitmapCache
    fun previewBitmaps() = bitmapCache

    /**
     * Example: 10f with scale 2.0 at density 4 gives 10 × 2.0 × 0.96 = 19.2.
     */
    fun scaleSize(f: Float): Float {
        return f * scale * getDensityFactor()
    }

    fun prepare(size: WidgetSize, state: WidgetState, extraData: WidgetExtraData?, now: Date?) = updateDimension(size, state, extraData, now)
    fun scale(f: Float) = scaleSize(f)
    fun toPx(f: Float) = scaleSize(f)
    fun scaled(f: Float) = scaleSize(f)
    fun fontSize(f: Float) = scaleSize(f)
    fun scaledSize(f: Float) = scaleSize(f)
    fun dateTextSize(f: Float) = scaleSize(f)
    @JvmName("floatToPx") fun Float.toPx() = scaleSize(this)
    fun Float.dpToPx() = scaleSize(this)
    /**
     * Uses the scale argument, not the renderer's scale property, and applies no density factor.
     */
    fun Float.scaled(scale: Float) = this * scale
    fun fontSize(forAPI28: Float, forAPI31: Float) = resolveScale(forAPI28, forAPI31)
    fun scaledSize(forAPI28: Float, forAPI31: Float) = resolveScale(forAPI28, forAPI31)
    fun timeTextSize(forAPI28: Float, forAPI31: Float) = resolveScale(forAPI28, forAPI31)
    fun inset(rect: RectF, inset: Float) = insetRect(rect, inset)
    @JvmName("rectInset") fun RectF.inset(inset: Float) = insetRect(this, inset)

    fun applyColor(context: Context, resources: Resources, colorId: Int, paint: Paint) {
        paint.color = ResourcesCompat.getColor(resources, colorId, context.theme)
    }

    fun applyTextColor(context: Context, resources: Resources, colorId: Int, paint: Paint) =
        applyColor(context, resources, colorId, paint)

    /**
     * Picks one of the two values, then applies scale and the density factor just as scaleSize
     * does. Outside SDK 26..30 the result is always based on forAPI31.
     */
    fun resolveScale(forAPI28: Float, forAPI31: Float): Float {
        val scaleFactor = if (Build.VERSION.SDK_INT in 26..30) {
            val manufacturer = Build.MANUFACTURER
            // Locale.ROOT keeps the maker match independent of the device language. Within 26..30
            // the checks against S never pass, so those makers get forAPI28. Huawei from Q, Vivo
            // and Meizu from P, and Samsung from R get forAPI31. Example: Samsung on SDK 30 gets
            // forAPI31, and on 29 gets forAPI28.
            val apiLevel = when (manufacturer.lowercase(Locale.ROOT)) {
                "oneplus" -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) forAPI31 else forAPI28
                "huawei" -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) forAPI31 else forAPI28
                "xiaomi" -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) forAPI31 else forAPI28
                "motorola" -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) forAPI31 else forAPI28
                "oppo" -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) forAPI31 else forAPI28
                "vivo" -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) forAPI31 else forAPI28
                "meizu" -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) forAPI31 else forAPI28
                "samsung" -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) forAPI31 else forAPI28
                else -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) forAPI31 else forAPI28
            }
            apiLevel
        } else {
            forAPI31
        }
        return scaleFactor * scale * getDensityFactor()
    }

    companion object {
        @JvmStatic
        fun insetRect(rect: RectF, inset: Float): RectF {
            // Returns a new rect shrunk by inset on every side and leaves the input unchanged. An
            // inset above half the width or height puts left past right or top past bottom, and a
            // negative inset enlarges the rect.
            return RectF(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset)
        }
    }

}
