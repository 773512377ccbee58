/*
 * Application class that sets up language and app-wide services before any screen opens.
 * attachBaseContext limits the supported languages to a fixed list and restores or resets the
 * saved choice. If no language is chosen, it falls back to the system language, then hands a
 * language-wrapped context to the framework. onCreate turns on debug settings and initializes
 * remote config, plus analytics on a first or never-fetched run. It then starts page tracking with
 * one shared AppSession and runs the widget helper. onTrimMemory uses the companion's
 * cancelWidgetJobs to shed widget work under memory pressure.
 */
package fonts.keyboard.fontboard.stylish.base

import analytics.AnalyticsInit
import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.U_2
import androidx.multidex.MultiDexApplication
import androidx.work.WorkManager
import kotlinx.coroutines.cancel
import com.google.android.lib.core.language.MultiLanguageUtil
import com.google.android.lib.core.language.SupportedLanguages
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.DebugSettings
import config.RemoteConfig
import fonts.keyboard.fontboard.stylish.appwidgets.AppWidgetsInitHelper
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import albedor.ActivityTrackingCallbacks
import albedor.AppSession
import resources.ResourceLoader

open class FontsKeyboardApp : MultiDexApplication() {

    companion object {
        var initialized = false

        /** Today's date from the time server as yyyyMMdd, or -1 until it is fetched. */
        var serverDate: Int = -1
        var mCurPageIndex: Int = -1

        /**
         * Safe calls make this do nothing for a scope that was never created.
         */
        fun cancelWidgetJobs() {
            // Stop both widget jobs without waiting for them
            AppWidgetsInitHelper.appScope?.cancel()
            AppWidgetsInitHelper.widgetScope?.cancel()
        }
    }

    override fun attachBaseContext(context: Context) {
        val languageCodes = "en,pt,ms,in,fr,de,es,it,pl,ru,tr"
        val cur = MultiLanguageUtil.getCurLanConfig()
        // Quotes are stripped and each code is trimmed; a code with no match in SupportedLanguages
        // is logged and dropped by mapNotNull.
        languageCodes.replace("\"", "").replace("'", "")
            .split(",").map {
                it.trim()
            }.mapNotNull {
                SupportedLanguages.allLanguages.find { language ->
                    language.lanCountry == it
                }.apply {
                    if (this == null) {
                        Log.e("MultiLanguageUtil", "code:" + it + " no support,add failed")
                    }
                }
            }.run {
                // The supported list is replaced, not extended, so only the codes above remain
                // offered.
                cur.languages.clear()
                cur.languages.addAll(this)
            }

        val preferences = try {
            // An error here leaves preferences null, so selected becomes an empty string.
            context.getSharedPreferences("language_sp", Context.MODE_PRIVATE)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val selected = try {
            preferences?.getString("languageSel", "")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: ""
        // An empty choice or one still in the list is kept; a saved code that is no longer
        // supported is cleared.
        if (selected == "" || MultiLanguageUtil.findLanguage(selected) != null) {
            Log.d("MultiLanguageUtil", "has selected：$selected")
            MultiLanguageUtil.getCurLanConfig().selectedLanCountry = selected
        } else {
            Log.w("MultiLanguageUtil", "selected language：${selected}has deleted")
            U_2.j0(context, "")
            MultiLanguageUtil.getCurLanConfig().selectedLanCountry = ""
        }
        if (MultiLanguageUtil.getCurLanConfig().selectedLanCountry == "") {
            Log.e("MultiLanguageUtil", "current no select language,initIndexIfNone")
            val languageSetting = LocaleUtils.getLanguageSetting(context)
            MultiLanguageUtil.setSelLanguage(ResourceLoader.getLanguageCode(languageSetting), context)
        }

        // The language setup above must finish first, since the context is wrapped only after the
        // language is chosen.
        super.attachBaseContext(MultiLanguageUtil.wrapContext(context))

        MultiLanguageUtil.renameLanguage(SupportedLanguages.malayLanguage.lanCountry, "Bahasa Melayu")
        MultiLanguageUtil.renameLanguage(SupportedLanguages.indonesianLanguage.lanCountry, "Bahasa Indonesia")

        MultiLanguageUtil.renameLanguage(SupportedLanguages.spanishLanguage.lanCountry, "Spanish")
        MultiLanguageUtil.renameLanguage(SupportedLanguages.italianLanguage.lanCountry, "Italian")
        MultiLanguageUtil.renameLanguage(SupportedLanguages.polishLanguage.lanCountry, "Polish")
        MultiLanguageUtil.renameLanguage(SupportedLanguages.russianLanguage.lanCountry, "Russian")
        MultiLanguageUtil.renameLanguage(SupportedLanguages.turkishLanguage.lanCountry, "Turkish")
    }

    @Keep
    fun mzNightModeUseOf(): Int {
        return 0
    }

    override fun onCreate() {
        super.onCreate()
        // The core library's context holder (its own init helper stays out of the build)
        com.google.android.lib.core.AppContextHolder.appContext = this
        try {
            DebugSettings.get().debugEnabled = true

            // Analytics is set up when remote config was never fetched or no fetch has happened yet
            val shouldInit = try {
                // This is read before RemoteConfig.initialize runs, and any error counts as false,
                // which skips analytics.
                FirebaseRemoteConfig.getInstance().info.fetchTimeMillis == -1L || FirebaseRemoteConfig.getInstance().info.lastFetchStatus == 0
            } catch (t: Throwable) {
                t.printStackTrace()
                false
            }

            RemoteConfig.initialize()

            if (shouldInit) {
                AnalyticsInit.init(this)
            }

            // One AppSession is created and shared by the lifecycle callbacks registered below.
            if (AppSession.instance == null) {
                synchronized(AppSession::class.java) {
                    AppSession.instance
                }
            }
            registerActivityLifecycleCallbacks(ActivityTrackingCallbacks(AppSession.instance!!))
            AppWidgetsInitHelper.initAppWidgets(this)
        } catch (e: Exception) {
            Log.e("FontsKeyboardApp", "startup setup failed", e)
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Levels 40 to 59 (TRIM_MEMORY_BACKGROUND) prune finished WorkManager records; 60 and
        // above (TRIM_MEMORY_MODERATE, TRIM_MEMORY_COMPLETE) cancel the widget scopes.
        if (level >= 40 && level < 60) {
            WorkManager.getInstance(this).pruneWork()
        } else if (level >= 60) {
            cancelWidgetJobs()
        }
    }
}
