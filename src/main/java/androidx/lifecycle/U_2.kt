/*
 * The app's own helper under an obfuscated name in a library package: keeps the chosen app
 * language (j0, in "language_sp", read back by FontsKeyboardApp) and formats dates (Q).
 */
package androidx.lifecycle

import android.content.Context
import java.text.DateFormat
import java.util.Date

object U_2 {
    /** Stores the selected language code ("" for none). */
    @JvmStatic
    fun j0(context: Context, lanCountry: String) {
        context.getSharedPreferences("language_sp", Context.MODE_PRIVATE).edit().putString("languageSel", lanCountry).apply()
    }

    @JvmStatic
    fun Q(date: Date, format: DateFormat): String = format.format(date)
}
