package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.Intent
import android.view.View
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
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
        // The size list centres the cell's own size (small) before Apply.
        awaitTrue { sheet.position == 0 }

        sheet.requireView().findViewById<View>(R.id.tv_apply).performClick()
        assertEquals(3, sheet.pageStatus)
        assertEquals(View.VISIBLE, sheet.binding!!.clWidgetReady.visibility)
        val stored = awaitValue {
            runBlocking { AppRegistry.getWidgetRepo().myWidgetDao.findOneByTypeAndName(WidgetType.Time, "Text2") }
        }
        assertEquals(101021L, stored.model)
        awaitTrue { Analytics.readInt(app, 0, "new_unlocked_widget") == 1 }
    }
}
