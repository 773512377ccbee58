package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.Intent
import android.view.View
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import kotlinx.coroutines.runBlocking
import app.ads.AdListLoader
import billing.cache.PurchaseCache
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import prefs.Analytics

/**
 * Unlocking a widget: the gallery's intent opens the preview sheet; a free face (group 10102)
 * shows Apply, and Apply stores the widget in widgets.db and counts it as newly unlocked.
 */
@RunWith(AppTestRunner::class)
class WidgetPreviewTransActivityTest {
    @Test
    fun applyingAFreeWidgetStoresItAndShowsTheReadyPage() {
        freshWidgetStore()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WidgetPreviewTransActivity::class.java)
            .putExtra("widgetCell", HomeWidgetCell(101021, "Text2"))
            .putExtra("toSwitchWidget", false)
        val page = Robolectric.buildActivity(WidgetPreviewTransActivity::class.java, intent).setup().get()
        val sheet = awaitValue {
            page.supportFragmentManager.findFragmentByTag("WidgetPreviewDialog") as WidgetPreviewDialog?
        }
        assertEquals(1, sheet.pageStatus)
        // Each page shows only its own parts: the free page no ready text and no ad row.
        fun shown(id: Int) = sheet.requireView().findViewById<View>(id).isShown
        assertEquals(listOf(true, false, false), listOf(R.id.rv_widget_size, R.id.tv_widget_ready, R.id.tv_watch_an_ad).map(::shown))
        // The size list centres the cell's own size (small) before Apply.
        awaitTrue { sheet.position == 0 }

        sheet.requireView().findViewById<View>(R.id.tv_apply).performClick()
        assertEquals(3, sheet.pageStatus)
        assertEquals(View.VISIBLE, sheet.binding!!.clWidgetReady.visibility)
        assertEquals(listOf(false, true, true), listOf(R.id.rv_widget_size, R.id.tv_widget_ready, R.id.tv_apply).map(::shown))
        val stored = awaitValue {
            runBlocking { AppRegistry.getWidgetRepo().myWidgetDao.findOneByTypeAndName(WidgetType.Time, "Text2") }
        }
        assertEquals(101021L, stored.model)
        awaitTrue { Analytics.readInt(app, 0, "new_unlocked_widget") == 1 }
    }

    /** Opens the preview sheet of a locked face (Text3 small, group 10103) with its size centred. */
    private fun openLocked(): Pair<ActivityController<WidgetPreviewTransActivity>, WidgetPreviewDialog> {
        val intent = Intent(RuntimeEnvironment.getApplication(), WidgetPreviewTransActivity::class.java)
            .putExtra("widgetCell", HomeWidgetCell(101031, "Text3"))
        val controller = Robolectric.buildActivity(WidgetPreviewTransActivity::class.java, intent).setup()
        val sheet = awaitValue {
            controller.get().supportFragmentManager.findFragmentByTag("WidgetPreviewDialog") as WidgetPreviewDialog?
        }
        assertEquals(2, sheet.pageStatus)
        awaitTrue { sheet.position == 0 }
        return controller to sheet
    }

    /** The stored Text3 row, written after the unlock; its day of use (while unpaid) starts now. */
    private fun awaitUnlockedRow() = awaitValue {
        runBlocking { AppRegistry.getWidgetRepo().myWidgetDao.findOneByTypeAndName(WidgetType.Time, "Text3") }
    }.also {
        assertEquals(101031L, it.model)
        assertTrue(System.currentTimeMillis() - it.createTime!!.time < 60_000)
    }

    /**
     * A locked face unlocks by a watched ad: "watch ad" loads the unlock interstitial (the ad
     * stand-in shows and closes it at once), the rewarded close moves the sheet to ready and
     * stores the widget.
     */
    @Test
    fun watchingTheAdUnlocksALockedWidget() {
        freshWidgetStore()
        val (_, sheet) = openLocked()
        sheet.binding!!.layoutWhatAd.performClick()
        awaitTrue { sheet.pageStatus == 3 }
        assertTrue(AdListLoader.getInstance().reloadPending)
        assertEquals(View.VISIBLE, sheet.binding!!.clWidgetReady.visibility)
        awaitUnlockedRow()
    }

    /**
     * The other unlock: "try Pro" opens the subscribe screen; once a plan is bought (test code
     * plays Play's part) the preview's next resume moves to ready and stores the widget.
     */
    @Test
    fun subscribingUnlocksALockedWidget() {
        freshWidgetStore()
        val (controller, sheet) = openLocked()
        sheet.binding!!.layoutTryPro.performClick()
        assertEquals(SubscribeActivity::class.java.name,
            shadowOf(controller.get()).nextStartedActivity.component!!.className)
        PurchaseCache.savePurchases(listOf("premium.weekly"))
        controller.pause().resume()
        assertEquals(3, sheet.pageStatus)
        awaitUnlockedRow()
    }
}
