package compat

import android.content.Context
import androidx.core.content.ContextCompat

/** A colour resource of the app's theme-independent palette (the setup dialog's link colour). */
object ColorCompat {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
}
