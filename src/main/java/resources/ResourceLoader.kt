/*
 * Maps the keyboard's language setting (a code such as "en" or "in_ID") to the index of the app
 * language that MultiLanguageUtil offers: an exact code first, then the same language part;
 * 0 (the first, default language) when none matches.
 */
package resources

import com.google.android.lib.core.language.MultiLanguageUtil

object ResourceLoader {
    @JvmStatic
    fun getLanguageCode(languageSetting: String?): Int {
        val languages = MultiLanguageUtil.getCurLanConfig().languages
        val setting = languageSetting ?: return 0
        val exact = languages.indexOfFirst { it.lanCountry.equals(setting, ignoreCase = true) }
        if (exact >= 0) return exact
        val language = setting.substringBefore('_').substringBefore('-')
        val partial = languages.indexOfFirst { it.lanCountry.substringBefore('_').substringBefore('-').equals(language, ignoreCase = true) }
        return if (partial >= 0) partial else 0
    }
}
