package fonts.keyboard.fontboard.stylish.appwidgets

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The widgets tab: the gallery loads its rows and a tapped face with nothing stored opens the
 * unlock preview. The fragment is added to a plain host activity, as MainActivity adds it (its
 * own onCreate ends in a signing check).
 */
@RunWith(AppTestRunner::class)
class WidgetFragmentTest {
    @Test
    fun tappingAFaceWithNothingStoredOpensItsPreview() {
        freshWidgetStore()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WidgetFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list: RecyclerView = fragment.binding.rvHomeWidgets
        // Row 1 is the "most popular" row: a small Text2 clock, then medium faces.
        val row = awaitValue { list.findViewHolderForAdapterPosition(1) }
        row.itemView.findViewById<View>(R.id.iv_widget_s_l).performClick()

        val started = awaitValue { shadowOf(host).nextStartedActivity }
        assertEquals(WidgetPreviewTransActivity::class.java.name, started.component!!.className)
        val cell = started.getParcelableExtra<HomeWidgetCell>("widgetCell")!!
        assertEquals(101021, cell.model)
        assertEquals("Text2", cell.name)
        assertFalse(started.getBooleanExtra("toSwitchWidget", true))
    }
}
