/*
 * Tests the redraw worker by running it directly, without WorkManager scheduling. A fresh store
 * gets one Text2 clock design and a placed row that links host id 41 to it, and the worker is then
 * run twice over that same widget id. The first run names an unknown design and the second names
 * the stored one.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Environment
import android.view.View
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import app.widget.entity.MyWidgetEntity
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.domain.AddOrUpdateMyWidgetUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import fonts.keyboard.fontboard.stylish.appwidgets.providers.WidgetProviderSmall
import fonts.keyboard.fontboard.stylish.appwidgets.work.UpdateAppWidgetsWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import widgets.Appwidget

/**
 * The redraw worker, given the input the time and battery checks queue it with (design id and
 * placed widget ids): it draws the design on the placed widget, and fails for a design that is
 * not stored. The device's free storage is given to StatFs, which the worker checks first.
 */
@RunWith(AppTestRunner::class)
class UpdateAppWidgetsWorkerTest {
    @Test
    fun workerRedrawsThePlacedWidgetsFromTheirDesign() {
        freshWidgetStore()
        val app = RuntimeEnvironment.getApplication()
        // Half the blocks are free and available, which is enough for the storage check to let the
        // worker reach drawing.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000)
        val repo = AppRegistry.getWidgetRepo()
        val designId = runBlocking {
            AddOrUpdateMyWidgetUseCase(repo)(MyWidgetEntity(model = 101021, name = "Text2",
                type = WidgetType.Time, style = "Text2", size = WidgetSize.SMALL))
        }
        val manager = AppWidgetManager.getInstance(app)
        // Binding id 41 to the small provider gives the shadow manager a slot whose pushed views
        // the last assertion reads.
        shadowOf(manager).bindAppWidgetId(41, ComponentName(app, WidgetProviderSmall::class.java))
        runBlocking { repo.widgetDao.insert(Appwidget(41, designId, WidgetSize.SMALL)) }

        // Each call builds a fresh worker with the input keys the time and battery checks use, and
        // awaits doWork on the test thread.
        fun run(id: Long) = runBlocking {
            TestListenableWorkerBuilder<UpdateAppWidgetsWorker>(app)
                .setInputData(workDataOf("key_my_widget_id" to id, "key_app_widget_ids" to intArrayOf(41)))
                .build().doWork()
        }
        // designId + 100 names no stored design, because this fresh store holds only the one
        // design added above.
        assertEquals(ListenableWorker.Result.failure(), run(designId + 100))
        assertEquals(ListenableWorker.Result.success(), run(designId))
        // tc_time is the Time design's clock view, found among the views the worker pushed to
        // widget 41.
        assertNotNull(shadowOf(manager).getViewFor(41).findViewById<View>(R.id.tc_time))
    }
}
