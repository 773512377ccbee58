/*
 * Keeps one LanguageConfig, which holds the language list and the selected code, and turns that
 * selection into a Locale. setSelLanguage checks the index and passes the code to U_2.j0. It then
 * stores the code and calls resolveLocale before applying the locale. wrapContext resolves the
 * locale and returns a context configured with it. Every resolveLocale call overwrites curLocale,
 * so curLocale reflects the most recent resolution.
 */
package com.google.android.lib.core.language

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.U_2
import fonts.keyboard.fontboard.stylish.R
import java.util.Locale

object MultiLanguageUtil {
    private const val LOG_TAG = "MultiLanguageUtil"

    /**
     * Single config for the process. Its list starts empty, and findLanguage returns null until
     * entries are added.
     */
    private val mCurLanConfig by lazy { LanguageConfig() }

    /**
     * 当前选中的Locale的language
     */
    var curLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        /**
         * Starts as the first entry of the system locale list on API 24 and later, and only
         * resolveLocale replaces it.
         */
        LocaleList.getDefault().get(0)
    else
        Locale.getDefault()
        private set

    fun getCurLanConfig(): LanguageConfig {
        return mCurLanConfig
    }

    /**
     * 更改列表项语言的名称
     */
    fun renameLanguage(code: String, name: String) {
        // When the code is not in the list, this only logs an error and changes nothing.
        val item = findLanguage(code)
        if (item != null) {
            item.name = name
        } else {
            Log.e(LOG_TAG, "renameLanguage can not find rename code：$code")
        }
    }

    /**
     * 设置当前选中的语言
     * @param index the index of [LanguageConfig.languages] to be selected
     * @param context the context
     */
    fun setSelLanguage(index: Int, context: Context) {
        // Rejects an index outside the list; for example, index 3 of a 3-entry list returns with
        // only a log.
        if (index < 0 || index >= getCurLanConfig().languages.size) {
            Log.e(LOG_TAG, "setSelLanguage index=$index illegal index！")
            return
        }

        val lanSel = if (index in getCurLanConfig().languages.indices) {
            getCurLanConfig().languages[index].lanCountry
        } else ""

        U_2.j0(context, lanSel)
        getCurLanConfig().selectedLanCountry = lanSel
        Log.d(LOG_TAG, "setSelLanguage lanSel=$lanSel")
        // Updates curLocale, which is applied to the configuration just below.
        resolveLocale(context)
        try {
            val config: Configuration =
                context.resources.configuration
            config.setLocale(curLocale)
            if (context.applicationContext != null) {
                context.applicationContext.resources.updateConfiguration(
                    config,
                    context.applicationContext.resources.displayMetrics
                )
            }
            Log.d(
                LOG_TAG,
                "setConfiguration lan=${curLocale.language};country=${curLocale.country}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Get the List Item by lanCountry
     * @param lanCountry the lanCountry
     * @return the List Item
     */
    fun findLanguage(lanCountry: String): LanguageEntry? {
        var item: LanguageEntry?
        for (i in getCurLanConfig().languages.indices) {
            item = getCurLanConfig().languages[i]
            if (item.lanCountry == lanCountry) {
                return item
            }
        }
        return null
    }

    /**
     * Set to current Activity locale
     */
    fun wrapContext(context: Context): Context {
        Log.d(LOG_TAG, "attachBaseContext curSel: ${getCurLanConfig().selectedLanCountry}")
        try {
            // On API 24 and later, a new configured context is returned. Below that, the resources
            // are updated in place and the same context is returned. The same context also comes
            // back when the language is empty or an exception occurs.
            val curLocale = resolveLocale(context)
            if (!TextUtils.isEmpty(curLocale.language)) {
                val config: Configuration =
                    context.resources.configuration
                config.setLocale(curLocale)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return context.createConfigurationContext(config)
                } else context.resources.updateConfiguration(config, null)
            }
            Log.d(
                LOG_TAG,
                "createConfigurationResources set current language：" + curLocale.language + "_" + curLocale.country
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return context
    }

    /**
     * Determine current language settings
     * @return the current locale
     */
    fun resolveLocale(context: Context): Locale {
        val curLocale: Locale
        // A selected code missing from the list falls through to the app's default resource
        // string.
        val scl = findLanguage(getCurLanConfig().selectedLanCountry)
        if (scl != null) {
            curLocale = scl.locale
        } else {
            val contextToUse = if (context.applicationContext != null) context.applicationContext
            else context
            val s = contextToUse.getString(R.string.alpha_lan_country)

            val language: String
            val country: String

            // "pt_BR" gives language "pt" and country "BR"; only the first two parts are used.
            // "fr" gives ("fr", ""), and an empty string gives "en".
            if (s.contains("_")) {
                val sArray = s.split("_").toTypedArray()
                language = sArray[0]
                country = sArray[1]
            } else {
                language = if (TextUtils.isEmpty(s)) "en" else s
                country = ""
            }

            Log.d(LOG_TAG, "sys select result language_country:${language}_$country")
            curLocale = Locale(language, country)
        }

        // Writes the property; the local variable shadows its name.
        this.curLocale = curLocale

        return curLocale
    }

    /**
     * @param context Component
     * @return Current language name
     */
    fun getCurrentLanguageName(context: Context): String {

        val lanCountry = getCurLanConfig().selectedLanCountry
        // An empty selection returns the default-language text instead of a list entry's name.
        if (lanCountry == "") {
            return context.getString(R.string.language_default_text)
        }
        val index = findLanguage(lanCountry)
        // A code that is set but not in the list shows the English name.
        return if (index == null) {
            SupportedLanguages.englishLanguage.name
        } else {
            index.name
        }
    }
}
