/*
 * Routes a widget launch, with all the work done in onCreate. It first creates the AdListLoader
 * and NativeCardAdManager singletons if they are missing. Unless an ad is showing or the card ad
 * has been shown, it either hands the launching intent to a live SplashActivity or retargets that
 * intent at GuideActivity, WidgetsUnlockedActivity or SplashActivity and starts it. Every path
 * ends with this activity calling finish().
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.annotation.SuppressLint
import android.os.Bundle
import app.ads.AdListLoader
import app.ads.NativeCardAdManager
import androidx.room.util.f_2
import app.base.ViewHolderBase
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import fonts.keyboard.fontboard.stylish.home.GuideActivity
import fonts.keyboard.fontboard.stylish.home.SplashActivity
import settings.AutoCorrectSettings

/**
 * landing activity for widget
 */
class WidgetLandingActivity : ViewHolderBase() {
    override fun initData() {
    }

    @SuppressLint("SuspiciousIndentation")
    @Suppress("NestedBlockDepth")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creating the loader on first use keeps the !! on the next line from throwing.
        if (AdListLoader.instance == null) {
            AdListLoader.instance = AdListLoader()
        }
        val adListLoader = AdListLoader.instance!!
        // If an ad is showing, or the card ad has already been shown, nothing is launched and
        // control falls through to the final finish().
        if (!adListLoader.showing) {
            if (NativeCardAdManager.previewInstance == null) {
                NativeCardAdManager.previewInstance = NativeCardAdManager(0)
            }
            val nativeCardAdManager = NativeCardAdManager.previewInstance!!
            if (!nativeCardAdManager.shown) {
                f_2.G()
                if (f_2.J(SplashActivity::class.java)) {
                    // hand the intent over to the splash screen that is already in the task
                    val thisActivity = f_2.a?.firstOrNull {
                        it != null && it.javaClass == SplashActivity::class.java
                    }
                    // If no live SplashActivity is found, nothing is forwarded, but this activity
                    // still finishes without starting anything.
                    if (intent != null && thisActivity != null && ActivityUtils.isActivityAlive(thisActivity)) {
                        (thisActivity as SplashActivity).onNewIntent(intent)
                    }
                    finish()
                    return
                }
                // newIntent is the same object as intent, so setClass retargets the launching
                // intent itself, keeping its action and extras. That is why startActivity(intent)
                // below opens the class chosen here.
                val newIntent = intent
                newIntent.setClass(
                    this,
                    when {
                        f_2.J(GuideActivity::class.java) -> {
                            // Records the widget action on the shared AutoCorrectSettings instance
                            // before launch; the WidgetsUnlockedActivity branches leave it
                            // unchanged.
                            AutoCorrectSettings.Holder.instance.action = "goto_widget_action"
                            GuideActivity::class.java
                        }
                        f_2.J(WidgetsUnlockedActivity::class.java) -> {
                            WidgetsUnlockedActivity::class.java
                        }
                        (f_2.a?.size ?: 0) == 1 -> {
                            AutoCorrectSettings.Holder.instance.action = "goto_widget_action"
                            SplashActivity::class.java
                        }
                        else -> {
                            WidgetsUnlockedActivity::class.java
                        }
                    }
                )
                startActivity(intent)
                finish()
                return
            }
        }
        finish()
    }

    override fun initViews() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_landing
    }

}
