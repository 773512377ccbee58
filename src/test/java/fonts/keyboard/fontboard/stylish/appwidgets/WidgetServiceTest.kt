package fonts.keyboard.fontboard.stylish.appwidgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.BatteryManager
import android.os.Environment
import android.view.View
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.widget.dto.WidgetExtraData
import app.widget.entity.MyWidgetEntity
import app.widget.mapping.WidgetMapper
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.domain.AddOrUpdateMyWidgetUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.domain.GetTimeChangedFlowUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import fonts.keyboard.fontboard.stylish.appwidgets.providers.WidgetProviderSmall
import fonts.keyboard.fontboard.stylish.appwidgets.services.WidgetService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import java.util.Date
import widgets.Appwidget

/**
 * The widget updater: WidgetService runs in the foreground with its notice, and when the hour
 * turns its time check stamps the placed clock's design and queues UpdateAppWidgetsWorker under
 * the design's name; a battery broadcast with a new level stores it in the placed battery design
 * and queues that design's redraw the same way. The next hour's tick goes in through the time flow's own tick (the
 * ACTION_TIME_TICK receiver was registered by whichever test first touched that process-wide
 * flow); the device's free storage is given to StatFs, which the worker checks first.
 */
@RunWith(AppTestRunner::class)
class WidgetServiceTest {
    @Test
    fun serviceRunsInForegroundAndQueuesClockRedrawsHourlyAndBatteryRedrawsOnLevelChange() {
        freshWidgetStore()
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000)
        val repo = AppRegistry.getWidgetRepo()
        val designId = runBlocking {
            AddOrUpdateMyWidgetUseCase(repo)(MyWidgetEntity(model = 101021, name = "Text2",
                type = WidgetType.Time, style = "Text2", size = WidgetSize.SMALL))
        }
        val manager = AppWidgetManager.getInstance(app)
        val provider = ComponentName(app, WidgetProviderSmall::class.java)
        shadowOf(manager).addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = provider })
        shadowOf(manager).bindAppWidgetId(31, provider)
        runBlocking { repo.widgetDao.insert(Appwidget(31, designId, WidgetSize.SMALL)) }
        val batteryId = runBlocking {
            AddOrUpdateMyWidgetUseCase(repo)(MyWidgetEntity(model = 102011, name = "Battery1",
                type = WidgetType.Battery, style = "Battery1", size = WidgetSize.SMALL))
        }
        shadowOf(manager).bindAppWidgetId(32, provider)
        runBlocking { repo.widgetDao.insert(Appwidget(32, batteryId, WidgetSize.SMALL)) }

        val service = Robolectric.buildService(WidgetService::class.java).create().startCommand(0, 1).get()
        assertEquals(10010, shadowOf(service).lastForegroundNotificationId)
        assertEquals("fonts", shadowOf(service).lastForegroundNotification.channelId)

        val nextHour = Date(System.currentTimeMillis() + 3_600_000)
        // The time check stamps the design with the new hour and queues its redraw.
        awaitTrue {
            GetTimeChangedFlowUseCase.tick(nextHour)
            runBlocking { repo.myWidgetDao.findById(designId) }?.updateTime == nextHour
        }
        awaitTrue { WorkManager.getInstance(app).getWorkInfosByTag("Time-Text2-$designId").get().isNotEmpty() }

        // A battery broadcast at 37 of 50 stores 74 % in the placed battery design, whose redraw is queued.
        val level = Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37)
            .putExtra(BatteryManager.EXTRA_SCALE, 50)
        awaitTrue {
            app.sendBroadcast(level)
            val extra = runBlocking { repo.myWidgetDao.findById(batteryId) }?.let { WidgetMapper.toDto(it).extraData }
            (extra as? WidgetExtraData.BatteryWidgetExtraData)?.batteryPercent == 74
        }
        awaitTrue { WorkManager.getInstance(app).getWorkInfosByTag("Battery-Battery1-$batteryId").get().isNotEmpty() }
    }
}
