/*
 * Resource lookups of the widget renderers: thin ResourcesCompat calls under the names they use.
 */
package compat

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

/**
 * Every call here forwards to ResourcesCompat. getFont and loadFont return the same result, and so
 * do each loader's load and its second name, so callers may use either name.
 */
object ResourceCompat {
    @JvmStatic
    fun getFont(id: Int, context: Context): Typeface? = ResourcesCompat.getFont(context, id)

    @JvmStatic
    fun loadFont(id: Int, context: Context): Typeface? = getFont(id, context)

    /**
     * Resolves the color against the context's own theme, so a color with theme-dependent values
     * follows whatever theme that context carries.
     */
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ResourcesCompat.getColor(context.resources, id, context.theme)

    /**
     * Takes Resources and theme separately, for callers that have no Context; the theme is passed
     * on as given and may be null.
     */
    object DrawableLoader {
        @JvmStatic
        fun load(resources: Resources, id: Int, theme: Resources.Theme?): Drawable? = ResourcesCompat.getDrawable(resources, id, theme)

        @JvmStatic
        fun getDrawable(resources: Resources, id: Int, theme: Resources.Theme?): Drawable? = load(resources, id, theme)
    }

    object ColorLoader {
        @JvmStatic
        fun load(resources: Resources, id: Int, theme: Resources.Theme?): Int = ResourcesCompat.getColor(resources, id, theme)

        @JvmStatic
        fun getColor(resources: Resources, id: Int, theme: Resources.Theme?): Int = load(resources, id, theme)
    }
}
