package fonts.keyboard.fontboard.stylish.home

import android.app.Application
import android.os.Looper
import app.ads.LoadadsProvider
import app.splash.SplashAdManager
import billing.cache.PurchaseCache
import com.google.android.lib.core.AppContextHolder
import fonts.keyboard.fontboard.stylish.AppTestRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Splash ad. The splash itself ends in its exit dialog (hidden strings), so the job starts at the splash's
 * own startup task on a splash that is not created, as its lazy start would run it.
 */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class SplashStartupTaskTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun fresh() {
        AppContextHolder.appContext = app
        SplashAdManager.instance.reset(app)
    }

    /** Unpaid: the startup task requests the app-open ad; once ready the splash shows it, and it closes at once. */
    @Test
    fun startupRequestsTheSplashAdAndTheSplashShowsIt() {
        PurchaseCache.savePurchases(emptyList())
        val splash = Robolectric.buildActivity(SplashActivity::class.java).get()
        SplashStartupTask(splash).invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(LoadadsProvider.instance.isReady(splash))
        assertFalse(LoadadsProvider.instance.shouldShow(splash))
    }

    /** Paid: no splash ad is requested. */
    @Test
    fun premiumRequestsNoSplashAd() {
        PurchaseCache.savePurchases(listOf("premium.weekly"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).get()
        SplashStartupTask(splash).invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(SplashAdManager.instance.isAdLoaded(splash))
        assertTrue(SplashAdManager.instance.pendingRequest == null)
    }
}
