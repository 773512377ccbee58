package fonts.keyboard.fontboard.stylish.appwidgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.widget.entity.MyWidgetEntity
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.domain.AddOrUpdateMyWidgetUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import fonts.keyboard.fontboard.stylish.appwidgets.providers.WidgetProviderSmall
import fonts.keyboard.fontboard.stylish.appwidgets.services.WidgetService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A widget placed on the home screen: the system's APPWIDGET_UPDATE broadcast makes the provider
 * store the widget in widgets.db and draw its "add widget" face; once the stored widget is linked
 * to an unlocked design, the next update draws that design.
 */
@RunWith(AppTestRunner::class)
class WidgetProviderTest {
    /** The system's update broadcast, delivered to the small provider it names. */
    private fun update(id: Int) {
        val app = RuntimeEnvironment.getApplication()
        WidgetProviderSmall().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setComponent(ComponentName(app, WidgetProviderSmall::class.java))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
    }

    @Test
    fun placedWidgetShowsAddFaceThenItsDesign() {
        freshWidgetStore()
        val app = RuntimeEnvironment.getApplication()
        val repo = AppRegistry.getWidgetRepo()
        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).bindAppWidgetId(11, ComponentName(app, WidgetProviderSmall::class.java))

        update(11)
        val face = awaitValue { shadowOf(manager).getViewFor(11)?.findViewById<TextView>(R.id.tv_add_widget) }
        assertEquals(app.getString(R.string.add_widget), face.text.toString())
        val stored = awaitValue { runBlocking { repo.widgetDao.getWidgetById(11) } }
        assertEquals(WidgetSize.SMALL, stored.size)

        val designId = runBlocking {
            AddOrUpdateMyWidgetUseCase(repo)(MyWidgetEntity(model = 101021, name = "Text2",
                type = WidgetType.Time, style = "Text2", size = WidgetSize.SMALL))
        }
        runBlocking { repo.widgetDao.update(stored.copyWithWidgetId(designId)) }
        update(11)
        val design = awaitValue { shadowOf(manager).getViewFor(11)?.findViewById<View>(R.id.tc_time) }
        assertNotNull(design)
    }

    /**
     * The host's later broadcasts: resizing the placed widget (APPWIDGET_UPDATE_OPTIONS) redraws it
     * from its now linked design, removing it (APPWIDGET_DELETED) marks its stored row deleted, and
     * removing the last one (APPWIDGET_DISABLED) stops the updater service while the widgets are
     * not unlocked by the subscription.
     */
    @Test
    fun resizeRedrawsRemoveMarksDeletedAndDisableStopsTheService() {
        freshWidgetStore()
        val app = RuntimeEnvironment.getApplication()
        val repo = AppRegistry.getWidgetRepo()
        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).bindAppWidgetId(12, ComponentName(app, WidgetProviderSmall::class.java))
        update(12)
        val stored = awaitValue { runBlocking { repo.widgetDao.getWidgetById(12) } }
        val designId = runBlocking {
            AddOrUpdateMyWidgetUseCase(repo)(MyWidgetEntity(model = 101021, name = "Text2",
                type = WidgetType.Time, style = "Text2", size = WidgetSize.SMALL))
        }
        runBlocking { repo.widgetDao.update(stored.copyWithWidgetId(designId)) }
        fun send(action: String, extras: Intent.() -> Unit = {}) = WidgetProviderSmall().onReceive(app,
            Intent(action).setComponent(ComponentName(app, WidgetProviderSmall::class.java)).apply(extras))

        send(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED) {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 12).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, Bundle())
        }
        awaitValue { shadowOf(manager).getViewFor(12)?.findViewById<View>(R.id.tc_time) }

        send(AppWidgetManager.ACTION_APPWIDGET_DELETED) { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 12) }
        awaitTrue { runBlocking { repo.widgetDao.getWidgetById(12) }!!.isDeleted }

        send(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
        assertEquals(WidgetService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
