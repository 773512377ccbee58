package systembar

import android.content.res.Resources

/** A bar colour and whether the dark theme is on (the feedback success sheet's status and navigation bars). */
class ColorCallback(@JvmField val color: Int, @JvmField val isDark: (Resources) -> Boolean)
