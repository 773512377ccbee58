package fonts.keyboard.fontboard.stylish.appwidgets

import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.widget.entity.MyWidgetEntity
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.domain.AddOrUpdateMyWidgetUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import fonts.keyboard.fontboard.stylish.appwidgets.providers.WidgetProviderSmall
import fonts.keyboard.fontboard.stylish.home.attachHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The unlocked list, opened for a placed widget (the landing page forwards its appWidgetId): a
 * tap on a stored widget links it to that home-screen widget and draws it there. onCreate ends in
 * a signing check, so the page is built behind it through its own intent handling and layout.
 */
@RunWith(AppTestRunner::class)
class WidgetsUnlockedActivityTest {
    @Test
    fun tappingAStoredWidgetAppliesItToThePlacedWidget() {
        freshWidgetStore()
        val app = RuntimeEnvironment.getApplication()
        val repo = AppRegistry.getWidgetRepo()
        val designId = runBlocking {
            AddOrUpdateMyWidgetUseCase(repo)(MyWidgetEntity(model = 101021, name = "Text2",
                type = WidgetType.Time, style = "Text2", size = WidgetSize.SMALL))
        }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        val intent = Intent(app, WidgetsUnlockedActivity::class.java)
            .putExtra("appWidgetId", 21).putExtra("widgetSize", "SMALL")
        val page = attachHost(Robolectric.buildActivity(WidgetsUnlockedActivity::class.java, intent).get())
        // The page's context carries the app language; Robolectric keeps placed widgets per context.
        val manager = AppWidgetManager.getInstance(page)
        shadowOf(manager).bindAppWidgetId(21, ComponentName(app, WidgetProviderSmall::class.java))
        page.handleIntent(page.intent)
        page.setupContentView()
        page.setupLayout()
        val row = awaitFirstRow(page)
        row.itemView.findViewById<View>(R.id.iv_widget_m).performClick()

        val state = awaitValue { runBlocking { repo.widgetDao.getWidgetById(21) } }
        assertEquals(designId, state.myWidgetId)
        val drawn = awaitValue { shadowOf(manager).getViewFor(21) }
        assertNotNull(drawn.findViewById<View>(R.id.tc_time))
    }

    /**
     * Opened from the gallery's header (no placed widget): "make unused" turns on delete mode and
     * a row's delete mark takes the widget off the list and out of the unlocked widgets.
     */
    @Test
    fun makeUnusedRemovesAStoredWidget() {
        freshWidgetStore()
        val app = RuntimeEnvironment.getApplication()
        val repo = AppRegistry.getWidgetRepo()
        val designId = runBlocking {
            AddOrUpdateMyWidgetUseCase(repo)(MyWidgetEntity(model = 201011, name = "Battery1",
                type = WidgetType.Battery, style = "Battery1", size = WidgetSize.SMALL))
        }
        val page = attachHost(Robolectric.buildActivity(WidgetsUnlockedActivity::class.java,
            Intent(app, WidgetsUnlockedActivity::class.java)).get())
        page.handleIntent(page.intent)
        page.setupContentView()
        page.setupLayout()
        awaitFirstRow(page)
        page.binding.tvWidgetEdit.performClick()
        assertEquals(app.getString(R.string.make_in_use), page.binding.tvWidgetEdit.text.toString())
        val delete = awaitValue {
            awaitFirstRow(page).itemView.findViewById<View>(R.id.iv_delete).takeIf { it.visibility == View.VISIBLE }
        }
        delete.performClick()

        awaitTrue { runBlocking { repo.myWidgetDao.findAvailableById(designId) } == null }
        assertEquals(0, page.widgetAdapter!!.items.size)
    }

    private fun awaitFirstRow(page: WidgetsUnlockedActivity): RecyclerView.ViewHolder {
        val root = page.binding.root
        return awaitValue {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            page.binding.rvDownloads.findViewHolderForAdapterPosition(0)
        }
    }
}
