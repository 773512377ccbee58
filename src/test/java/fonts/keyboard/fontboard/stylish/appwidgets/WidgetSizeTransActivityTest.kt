/*
 * Opens WidgetSizeTransActivity on a fresh widget store with a HomeWidgetCell extra, waits for the
 * WidgetSizeDialog fragment it adds under that tag, then checks the dialog's size list and that
 * its Apply button finishes the activity.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The size sheet that a stored widget opens from the gallery: one face per size, and Apply
 * closes the sheet with its host.
 */
@RunWith(AppTestRunner::class)
class WidgetSizeTransActivityTest {
    @Test
    fun sheetListsEverySizeAndApplyCloses() {
        // This must run before the activity opens widgets.db, so the store and context holder
        // point at this test's application.
        freshWidgetStore()
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WidgetSizeTransActivity::class.java)
            .putExtra("widgetCell", HomeWidgetCell(201012, "Battery1"))
        val page = Robolectric.buildActivity(WidgetSizeTransActivity::class.java, intent).setup().get()
        // The dialog is not there yet when setup returns, so the main looper is run until the tag
        // lookup finds it.
        val sheet = awaitValue {
            page.supportFragmentManager.findFragmentByTag("WidgetSizeDialog") as WidgetSizeDialog?
        }
        val sizes = sheet.requireView().findViewById<RecyclerView>(R.id.rv_widget_size)
        // The cell passed in is 201012, yet the sheet and its adapter hold three models, so they
        // cover every size and not only the one opened.
        assertEquals(listOf(201011, 201012, 201013), sheet.sizeCells!!.map { it.model })
        assertEquals(3, sizes.adapter!!.itemCount)

        sheet.requireView().findViewById<View>(R.id.tv_apply).performClick()
        assertTrue(page.isFinishing)
    }
}
