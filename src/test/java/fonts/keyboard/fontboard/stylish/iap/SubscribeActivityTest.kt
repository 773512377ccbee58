package fonts.keyboard.fontboard.stylish.iap

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.billing.BillingCallbacks
import billing.BillingClientManager
import billing.cache.PurchaseCache
import com.android.billing.MakePurchaseCallback
import com.android.billing.data.SkuDetail
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.lib.core.AppContextHolder
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.GrammarReviseActivity
import fonts.keyboard.fontboard.stylish.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** Message of the last dialog the screen showed (the app's DialogBuilder makes an AppCompat AlertDialog). */
internal fun latestDialogMessage(): String =
    ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString().orEmpty()

/** The machine is online (the purchase paths check the network before Play). */
internal fun online(context: Context) {
    val cm = context.getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/** Test code alone plays Play's part: a bought plan, as billing reports it. */
internal fun boughtPlan(sku: String) =
    Purchase("""{"productId":"$sku","purchaseState":0,"purchaseToken":"t","acknowledged":true}""", "")

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class SubscribeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun unpaid() {
        // The banner's image rows scroll on every frame for as long as they are shown; Robolectric's
        // default Choreographer advances the clock at each posted frame and never idles. Frames here
        // come every 16 ms of clock time, as on a device.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        AppContextHolder.appContext = app
        PurchaseCache.savePurchases(emptyList())
        online(app)
    }

    /** Opens the screen the way the pro banners do (IntentFactory.launch) and returns it created and resumed. */
    private fun open(from: String = "from_home"): SubscribeActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SubscribeActivity.IntentFactory.launch(host, 12, "home", from, "", "")
        val intent: Intent = shadowOf(host).nextStartedActivity
        assertEquals(SubscribeActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SubscribeActivity::class.java, intent).setup().get()
    }

    /** Subscribe screen: the launcher's intent opens it on the first banner, the yearly plan chosen, prices shown. */
    @Test
    fun launchShowsBannerPlansAndPrices() {
        val page = open()
        assertEquals(app.getString(2132017247), page.titleText.text.toString())
        assertEquals("$1.99", page.mPriceWeekly.text.toString())
        assertTrue(page.findViewById<View>(R.id.weeklyOption).isSelected)
        assertEquals(5, page.findViewById<android.view.ViewGroup>(R.id.indicatorContainer).childCount)
    }

    /** A banner row shown again and started while shown stops scrolling once it is taken off the screen. */
    @Test
    fun bannerRowStopsScrollingWhenTakenOff() {
        val page = open()
        val content = page.findViewById<android.view.ViewGroup>(android.R.id.content)
        val row = AutoScrollImageView(page, null)
        repeat(2) {
            content.addView(row)
            row.startScroll(arrayListOf(R.drawable.iap_banner_kaomojis_row0), 2, 0f)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            content.removeView(row)
        }
        val stopped = row.offsetX
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(stopped, row.offsetX)
    }

    /** Pick plan: the other card selects the weekly plan and the continue text follows it. */
    @Test
    fun pickingTheOtherCardSelectsTheWeeklyPlan() {
        val page = open()
        val before = page.mContinue.text.toString()
        page.findViewById<View>(R.id.yearlyOption).performClick()
        assertEquals(2, page.payWay)
        assertTrue(page.findViewById<View>(R.id.yearlyOption).isSelected)
        assertFalse(page.findViewById<View>(R.id.weeklyOption).isSelected)
        assertNotEquals(before, page.mContinue.text.toString())
    }

    /** Buy: without Play (Robolectric) billing never becomes ready, so continue shows the purchase error. */
    @Test
    fun buyWithoutPlayShowsThePurchaseError() {
        val page = open()
        page.findViewById<View>(R.id.continueLayout).performClick()
        assertEquals(app.getString(2132017599), latestDialogMessage())
        assertFalse(page.isFinishing)
    }

    /** Restore: Play answers nothing here, so after a second the screen says no purchase was found. */
    @Test
    fun restoreWithNothingBoughtSaysSo() {
        val page = open()
        page.findViewById<View>(R.id.termsLink).performClick()
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(app.getString(2132017604), latestDialogMessage())
        assertFalse(page.isFinishing)
    }

    /** Restore that finds a plan (test code answers the query): the screen records it and closes as paid. */
    @Test
    fun restoreThatFindsAPlanClosesTheScreen() {
        val page = open()
        RestorePurchaseListener(page).onQueryResult(arrayListOf(boughtPlan("premium.yearly.trial")))
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue(MyIabHelper.isAdsRemoved())
        assertEquals("", latestDialogMessage())
        assertTrue(page.isFinishing)
    }

    /** Purchase result: a bought plan reported to the screen's own callback (BillingCallbacks 10) closes it. */
    @Test
    fun boughtPlanClosesTheScreen() {
        val page = open()
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }
            .newInstance("""{"productId":"premium.weekly","type":"subs","title":"Weekly","name":"Weekly","description":""}""")
        val manager = BillingClientManager.getInstance()
        manager.purchaseCallback = MakePurchaseCallback(
            BillingCallbacks(page, 10), SkuDetail("premium.weekly", "subs", "$1.99", 1990000, "USD", "Weekly", "", details)
        )
        manager.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(boughtPlan("premium.weekly"))
        )
        assertTrue(MyIabHelper.isAdsRemoved())
        assertTrue(page.isFinishing)
    }

    /** Close: from the AI keyboard the screen goes back to the main screen's AI tab. */
    @Test
    fun closeFromTheAiKeyboardReturnsToMain() {
        val page = open("from_ai_keyboard")
        page.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(page.isFinishing)
        val next = shadowOf(page).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("goto_ai_action", settings.AutoCorrectSettings.AutoCorrectSettingsHolder.instance.pendingAction)
    }

    /** Rule of finish: a grammar check waiting for the paywall (ai_action 3) goes on to the revise screen once paid. */
    @Test
    fun paidWithAGrammarCheckWaitingOpensGrammarRevise() {
        val store = settings.AutoCorrectSettings.AutoCorrectSettingsHolder.instance
        try {
            store.actionMap["ai_action"] = 3
            val page = open("from_ai_keyboard")
            PurchaseCache.savePurchases(listOf("premium.weekly"))
            page.onPaySuccess("onSuccess")
            val next = shadowOf(page).nextStartedActivity
            assertEquals(GrammarReviseActivity::class.java.name, next.component!!.className)
            assertEquals("from_keyboard", next.getStringExtra("key_from"))
        } finally {
            store.reset()
        }
    }

    /** Rule of finish: closed unpaid, the waiting AI action is dropped and the AI keyboard user returns to main. */
    @Test
    fun closedUnpaidDropsTheWaitingAiAction() {
        val store = settings.AutoCorrectSettings.AutoCorrectSettingsHolder.instance
        try {
            store.actionMap["ai_action"] = 3
            val page = open("from_ai_keyboard")
            page.findViewById<View>(R.id.closeButton).performClick()
            assertEquals(null, store.actionMap["ai_action"])
            assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        } finally {
            store.reset()
        }
    }
}
