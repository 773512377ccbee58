/*
 * Pairs a bar colour with a test on Resources that decides whether the colour is used.
 */
package app.systembar

import android.content.res.Resources

class BarStyle(val color: Int, val colorProvider: (Resources) -> Boolean)
