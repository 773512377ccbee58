package resources

import com.google.android.lib.core.language.MultiLanguageUtil

/** Looks up app languages for the Application's first start. */
object ResourceLoader {

    /** The index of a language code in the offered list, or -1 when the app does not offer it. */
    @JvmStatic
    fun getLanguageCode(code: String?): Int =
        MultiLanguageUtil.getCurLanConfig().languages.indexOfFirst { it.lanCountry == code }
}
