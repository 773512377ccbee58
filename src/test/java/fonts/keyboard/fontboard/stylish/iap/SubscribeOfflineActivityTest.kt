package fonts.keyboard.fontboard.stylish.iap

import android.app.Application
import android.os.Looper
import billing.cache.PurchaseCache
import com.google.android.lib.core.AppContextHolder
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.home.setting.OfflineModeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class SubscribeOfflineActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun unpaid() {
        AppContextHolder.appContext = app
        PurchaseCache.savePurchases(emptyList())
        online(app)
    }

    /** Opens the offline paywall with the intent the Offline-mode switch sends when unpaid. */
    private fun open(): SubscribeOfflineActivity {
        val settings = Robolectric.buildActivity(OfflineModeActivity::class.java).setup().get()
        settings.binding.switchOfflineMode.isChecked = true
        val intent = shadowOf(settings).nextStartedActivity
        return Robolectric.buildActivity(SubscribeOfflineActivity::class.java, intent).setup().get()
    }

    /** Offline subscribe screen: shows both plans with the weekly price, yearly chosen; the weekly card switches plan. */
    @Test
    fun showsPlansAndSwitchesToWeekly() {
        val page = open()
        assertTrue(page.binding.clYearlyPrice.isSelected)
        assertTrue(page.binding.tvWeeklyPrice.text.toString().contains("$1.99"))
        page.binding.clWeeklyPrice.performClick()
        assertEquals(2, page.payWay)
        assertTrue(page.binding.clWeeklyPrice.isSelected)
    }

    /** Buy: billing never gets ready without Play, so continue reports the purchase as not completed. */
    @Test
    fun buyWithoutPlayReportsFailure() {
        val page = open()
        page.binding.clCommit.performClick()
        assertEquals(app.getString(R.string.purchase_not_complete), latestDialogMessage())
    }

    /** Offline restore: nothing bought, so after a second the no-purchase dialog shows. */
    @Test
    fun restoreWithNothingBoughtSaysSo() {
        val page = open()
        page.binding.tvRestorePurchase.performClick()
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertEquals(app.getString(R.string.no_purchase_attentive_line), latestDialogMessage())
        assertFalse(page.isFinishing)
    }

    /** Offline restore that finds a plan (test code answers the query): recorded, screen closes as paid. */
    @Test
    fun restoreThatFindsAPlanClosesTheScreen() {
        val page = open()
        RestorePurchaseCallback(page).onQueryResult(arrayListOf(boughtPlan("premium.weekly")))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(MyIabHelper.isAdsRemoved())
        assertTrue(page.isFinishing)
    }

    /** Close: the close icon ends the screen. */
    @Test
    fun closeIconFinishes() {
        val page = open()
        page.binding.ivClose.performClick()
        assertTrue(page.isFinishing)
    }
}
