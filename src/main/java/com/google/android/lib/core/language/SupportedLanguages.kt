/*
 * Static catalog of selectable languages. The codes use the resource-qualifier style, such as
 * "es-rMX" for language plus region, and findLanguage matches them exactly. The named entries are
 * the same objects that are placed in allLanguages. Because name is mutable, renaming one is seen
 * through both references.
 */
package com.google.android.lib.core.language

import java.util.Locale

internal object SupportedLanguages {
    /**
     * getCurrentLanguageName uses this entry's name when the selected code is unknown.
     */
    val englishLanguage = LanguageEntry("English", "en", Locale.ENGLISH)
    val italianLanguage = LanguageEntry("Italiano", "it", Locale("it"))
    val spanishLanguage = LanguageEntry("Español", "es", Locale("es"))
    val russianLanguage = LanguageEntry("Русский", "ru", Locale("ru"))
    val polishLanguage = LanguageEntry("Polski", "pl", Locale("pl"))
    val turkishLanguage = LanguageEntry("Türkçe", "tr", Locale("tr"))
    /**
     * "in" and, further down, "iw" are the older ISO codes for Indonesian and Hebrew. Lookups with
     * "id" or "he" find nothing.
     */
    val indonesianLanguage = LanguageEntry("Indonesia", "in", Locale("in", "ID"))
    val malayLanguage = LanguageEntry("Melayu", "ms", Locale("ms"))

    /**
     * The list order is the display order. Chinese uses the built-in SIMPLIFIED_CHINESE and TAIWAN
     * locales, and Thai and Indonesian carry a country as well.
     */
    val allLanguages = arrayListOf(
        englishLanguage,
        LanguageEntry("Français", "fr", Locale("fr")),
        italianLanguage,
        LanguageEntry("Deutsch", "de", Locale("de")),
        spanishLanguage,
        LanguageEntry("Español (México)", "es-rMX", Locale("es", "MX")),
        russianLanguage,
        LanguageEntry("Português", "pt", Locale("pt")),
        LanguageEntry("Português (Brasil)", "pt-rBR", Locale("pt", "BR")),
        LanguageEntry("Nederlands", "nl", Locale("nl")),
        LanguageEntry("Svenska", "sv", Locale("sv")),
        polishLanguage,
        LanguageEntry("日本語", "ja", Locale("ja")),
        LanguageEntry("한국어", "ko", Locale("ko")),
        turkishLanguage,
        LanguageEntry("Dansk", "da", Locale("da")),
        LanguageEntry("العربية", "ar", Locale("ar")),
        indonesianLanguage,
        LanguageEntry("فارسی", "fa", Locale("fa")),
        LanguageEntry("简体中文", "zh-rCN", Locale.SIMPLIFIED_CHINESE),
        LanguageEntry("繁體中文", "zh-rTW", Locale.TAIWAN),
        LanguageEntry("Latvian", "lv", Locale("lv")),
        malayLanguage,
        LanguageEntry("Việt", "vi", Locale("vi")),
        LanguageEntry("ภาษาไทย", "th", Locale("th", "TH")),
        LanguageEntry("Український", "uk", Locale("uk")),
        LanguageEntry("Български", "bg", Locale("bg")),
        LanguageEntry("Čeština", "cs", Locale("cs")),
        LanguageEntry("Eλληνικά", "el", Locale("el")),
        LanguageEntry("हिंदी", "hi", Locale("hi")),
        LanguageEntry("Hrvatski", "hr", Locale("hr")),
        LanguageEntry("Magyar", "hu", Locale("hu")),
        LanguageEntry("Român", "ro", Locale("ro")),
        LanguageEntry("Српски", "sr", Locale("sr")),
        LanguageEntry("עברית", "iw", Locale("iw")),
        LanguageEntry("Norsk", "nb", Locale("nb")),
        LanguageEntry("Português (Portugal)", "pt-rPT", Locale("pt", "PT")),
        LanguageEntry("Suomi", "fi", Locale("fi")),
        LanguageEntry("македонски јазик", "mk", Locale("mk")),
        LanguageEntry("slovenčina", "sk", Locale("sk")),
        LanguageEntry("shqiptare", "sq", Locale("sq")),
        LanguageEntry("اردو", "ur", Locale("ur")),
    )
}
