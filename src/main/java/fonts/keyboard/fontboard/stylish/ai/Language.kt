/*
 * Wraps a language code. Equality and hashing use only the code, while sorting uses the locale
 * display name, which follows the device's default locale.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import androidx.annotation.Keep
import java.util.Locale

/**
 * Bean class represents a language.
 */
@Keep
class Language(val code: String) : Comparable<Language> {

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is Language) {
            return false
        }
        return other.code == code
    }

    override fun hashCode(): Int {
        return code.hashCode()
    }

    override fun toString(): String {
        return code + " - " + displayName
    }

    override fun compareTo(other: Language): Int {
        return displayName.compareTo(other.displayName)
    }

    /**
     * CODE_AUTO has an empty display name, so it sorts before every named language.
     */
    val displayName: String
        get() = if (code == CODE_AUTO) "" else Locale(code).displayName

    /**
     * With a context, the auto code is swapped for a string resource; with no context, or for any
     * other code, the raw code is returned.
     */
    fun getCode(context: Context? = null): String {
        return if (context != null && code == CODE_AUTO) {
            context.resources.getString(2132017216)
        } else {
            code
        }
    }

    companion object {
        const val CODE_AUTO = "auto"
    }
}
