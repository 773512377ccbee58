/*
 * Concrete tracker that holds the app's page table and is shared through a lazily created
 * instance. The init block fills the lateinit pageInfoList and stack that the base tracker needs,
 * and reads whether guide events should be sent.
 */
package albedor

import fonts.keyboard.fontboard.stylish.ai.AiHubFragment
import fonts.keyboard.fontboard.stylish.home.fragment.HomeFragment
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment
import prefs.Analytics
import navigation.PageStack

class AppSession: AppSessionTracker() {

    companion object {
        private var session: AppSession? = null

        var instance: AppSession
            set(value) { session = value }
            get() {
                // Created on first access; later calls return the stored instance.
                if (session == null) {
                    synchronized(AppSession::class.java) {
                        session = AppSession()
                    }
                }
                return session!!
            }
    }

    init {
        // Class names are matched exactly against the names passed to enterPage. Level 0 is the
        // splash, level 1 the guide pages, level 2 the pages flagged as main, and level 3
        // everything else.
        pageInfoList = listOf(
            PageInfo("splash", "SplashActivity", 0),
            PageInfo("onboarding", "GuideActivity", 1),
            PageInfo("setup", "SetupKeyboardActivity", 1),
            PageInfo("font", HomeFragment::class.java.simpleName, 2),
            PageInfo("ask ai", AiHubFragment::class.java.simpleName, 2),
            PageInfo("theme", ThemeFragment::class.java.simpleName, 2),
            PageInfo("settings", "SETTING_PAGE", 3),
            PageInfo("correction", "CORRECTION_PAGE", 3),
            PageInfo("order", "ORDER_PAGE", 3),
            PageInfo("height", "HEIGHT_PAGE", 3),
            PageInfo("language", "LanguageActivity", 3),
            PageInfo("feedback", "FeedbackActivity", 3),
            PageInfo("diy background", "DIY_BACKGROUND_PAGE", 3),
            PageInfo("diy key", "DIY_KEY_PAGE", 3),
            PageInfo("diy font", "DIY_FONT_PAGE", 3),
            PageInfo("preview", "PREVIEW_PAGE", 3),
            PageInfo("ready", "READY_PAGE", 3),
            PageInfo("iap", "SubscribeActivity", 3),
            PageInfo("my theme", "MyThemeActivity", 3),
        )
        // Must be set here, before any enterPage call touches the lateinit stack.
        val stack = PageStack()
        stack.pages = ArrayList()
        this.stack = stack
        // needGuide is true unless has_finish_guide is stored as true; a missing flag counts as
        // false.
        needGuide = !Analytics.getBoolean(com.google.android.lib.core.AppContext.a(), "has_finish_guide", false)
    }
}
