package fonts.keyboard.fontboard.stylish.common.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import com.google.android.lib.core.language.LanguageEntry
import com.google.android.lib.core.language.MultiLanguageUtil
import com.google.android.lib.core.language.SupportedLanguages
import fonts.keyboard.fontboard.stylish.home.bean.LanguageShowBean
import java.util.Locale

/**
 * The app language, read through MultiLanguageUtil. The language setting is the code the user
 * chose in the app; with none chosen it is the language MultiLanguageUtil resolves for the system
 * (through the resources of the system language) when the app offers it, else English. Locales, configurations and contexts for that language are derived from it.
 */
object LocaleUtils {

    private const val DEFAULT_LANGUAGE = "en"

    /** The languages the app offers: the configured list, or every supported one before it is set up. */
    private fun offeredLanguages(): List<LanguageEntry> =
        MultiLanguageUtil.getCurLanConfig().languages.ifEmpty { SupportedLanguages.allLanguages }

    private fun findOffered(code: String): LanguageEntry? =
        offeredLanguages().firstOrNull { it.lanCountry == code }

    private fun systemLocale(): Locale {
        val locales = Resources.getSystem().configuration.locales
        return if (locales.isEmpty) Locale.getDefault() else locales[0]
    }

    /**
     * The offered code for the language used when none is chosen: the locale MultiLanguageUtil
     * resolves from the resources picked for the system language (region first), else English.
     */
    @JvmStatic
    fun getSystemLanguageSetting(context: Context?): String {
        val locale = if (context != null) MultiLanguageUtil.resolveLocale(context) else systemLocale()
        val language = normalizeLanguageCode(locale.language)
        val candidates = listOf(language + "-r" + locale.country, language)
        return candidates.firstOrNull { findOffered(it) != null } ?: DEFAULT_LANGUAGE
    }

    /** The chosen app language code (e.g. "en", "pt-rBR"), or the system fallback when none is chosen. */
    @JvmStatic
    fun getLanguageSetting(context: Context?): String {
        val selected = MultiLanguageUtil.getCurLanConfig().selectedLanCountry
        return if (!TextUtils.isEmpty(selected) && findOffered(selected) != null) selected else getSystemLanguageSetting(context)
    }

    @JvmStatic
    fun getCurrentLanguage(context: Context?): String = getLanguageSetting(context)

    @JvmStatic
    fun getLocale(context: Context?): Locale {
        val setting = getLanguageSetting(context)
        return findOffered(setting)?.locale ?: Locale(setting)
    }

    @JvmStatic
    fun getLocaleOrDefault(context: Context?): Locale = try {
        getLocale(context)
    } catch (e: Exception) {
        Locale.getDefault()
    }

    /** The language part of the app locale, e.g. "en" or "in". */
    @JvmStatic
    fun getLanguageCode(context: Context?): String = getLocaleOrDefault(context).language

    /** Lower-cases a code and maps the newer ISO codes to the old ones the app's tables use ("id" → "in", "he" → "iw"). */
    @JvmStatic
    fun normalizeLanguageCode(code: String?): String {
        val lower = (code ?: "").trim().lowercase(Locale.ROOT)
        return when (lower) {
            "id" -> "in"
            "he" -> "iw"
            else -> lower
        }
    }

    @JvmStatic
    fun isLanguage(context: Context?, code: String?): Boolean =
        getLanguageCode(context).equals(normalizeLanguageCode(code), ignoreCase = true)

    @JvmStatic
    fun isEnglish(context: Context?): Boolean = isLanguage(context, "en")

    @JvmStatic
    fun isIndonesian(context: Context?): Boolean = isLanguage(context, "in")

    @JvmStatic
    fun isSystemEnglish(): Boolean = normalizeLanguageCode(systemLocale().language) == "en"

    @JvmStatic
    fun isSpanishLocale(): Boolean = normalizeLanguageCode(systemLocale().language) == "es"

    @JvmStatic
    fun isRtl(context: Context?): Boolean =
        TextUtils.getLayoutDirectionFromLocale(getLocaleOrDefault(context)) == View.LAYOUT_DIRECTION_RTL

    /** A copy of the context's configuration set to the app locale. */
    @JvmStatic
    fun localizedConfiguration(context: Context): Configuration {
        val config = Configuration(context.resources.configuration)
        config.setLocale(getLocaleOrDefault(context))
        return config
    }

    @JvmStatic
    fun getLocaleConfiguration(context: Context): Configuration = localizedConfiguration(context)

    @JvmStatic
    fun getOverrideConfiguration(context: Context): Configuration = localizedConfiguration(context)

    @JvmStatic
    fun createLocalizedContext(context: Context): Context? = try {
        context.createConfigurationContext(localizedConfiguration(context))
    } catch (e: Exception) {
        null
    }

    /** Chooses the app language by its code; a code the app does not offer changes nothing. */
    @JvmStatic
    fun setLanguage(context: Context, code: String?) {
        val index = MultiLanguageUtil.getCurLanConfig().languages.indexOfFirst { it.lanCountry == code }
        MultiLanguageUtil.setSelLanguage(index, context)
    }

    /** The offered languages for the language screens, the current setting marked selected. */
    @JvmStatic
    fun getLanguageList(context: Context?): ArrayList<LanguageShowBean?> {
        val setting = getLanguageSetting(context)
        val list = ArrayList<LanguageShowBean?>()
        for (entry in offeredLanguages()) {
            list.add(LanguageShowBean(entry, entry.lanCountry, entry.lanCountry == setting))
        }
        return list
    }

    /** The language codes of every supported language, once each, for the translation pickers. */
    @JvmStatic
    fun getLanguageList(): ArrayList<String> =
        SupportedLanguages.allLanguages.mapTo(LinkedHashSet()) { normalizeLanguageCode(it.locale.language) }.toCollection(ArrayList())
}
