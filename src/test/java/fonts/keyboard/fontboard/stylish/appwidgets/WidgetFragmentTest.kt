package fonts.keyboard.fontboard.stylish.appwidgets

import android.os.Looper
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import java.time.Duration
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import app.widget.entity.MyWidgetEntity
import fonts.keyboard.fontboard.stylish.appwidgets.domain.AddOrUpdateMyWidgetUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetType
import kotlinx.coroutines.runBlocking
import java.util.Date
import fonts.keyboard.fontboard.stylish.home.SettingActivity
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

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

    /**
     * The unlock lasts a day: a stored (not free) widget opens the size sheet, and once it is
     * older than 24 hours the same face goes back to the unlock preview.
     */
    @Test
    fun storedWidgetOpensTheSizeSheetUntilItsDayIsOver() {
        freshWidgetStore()
        val repo = AppRegistry.getWidgetRepo()
        val id = runBlocking {
            AddOrUpdateMyWidgetUseCase(repo)(MyWidgetEntity(model = 201011, name = "Battery1",
                type = WidgetType.Battery, style = "Battery1", size = WidgetSize.SMALL))
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WidgetFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Row 1's lower medium face is the Battery1 design.
        val face = awaitValue { fragment.binding.rvHomeWidgets.findViewHolderForAdapterPosition(1) }
            .itemView.findViewById<View>(R.id.iv_widget_m_rb)

        face.performClick()
        assertEquals(WidgetSizeTransActivity::class.java.name,
            awaitValue { shadowOf(host).nextStartedActivity }.component!!.className)

        runBlocking {
            val stored = repo.myWidgetDao.findById(id)!!
            stored.createTime = Date(System.currentTimeMillis() - 25 * 3_600_000L)
            repo.myWidgetDao.update(stored)
        }
        // The tap guard lets a second tap through after half a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        face.performClick()
        assertEquals(WidgetPreviewTransActivity::class.java.name,
            awaitValue { shadowOf(host).nextStartedActivity }.component!!.className)
    }

    /**
     * A face's picture is drawn by its renderer (TimeWidgetBuilder / BatteryWidgetBuilder): row 1's
     * small Text2 clock and medium Battery1 faces show drawn bitmaps (many colours: dial, text,
     * antialiasing), not a blank or single-colour image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun galleryFacesShowTheirDrawnClockAndBattery() {
        freshWidgetStore()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WidgetFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val row = awaitValue { fragment.binding.rvHomeWidgets.findViewHolderForAdapterPosition(1) }.itemView
        fun face(id: Int): Bitmap = awaitValue { (row.findViewById<ImageView>(id).drawable as? BitmapDrawable)?.bitmap }
        val clock = face(R.id.iv_widget_s_l)
        val battery = face(R.id.iv_widget_m_rb)
        for (bitmap in listOf(clock, battery)) {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            assertTrue(pixels.toSet().size > 16)
        }
        assertNotEquals(clock.width.toFloat() / clock.height, battery.width.toFloat() / battery.height)
    }

    /**
     * The header: the badge shows the stored count of newly unlocked widgets, and its buttons start
     * settings, the unlocked list (which clears the badge) and the subscription screen. Only the
     * intents are checked: settings and the unlocked list hold signing checks of their own.
     */
    @Test
    fun headerButtonsOpenTheirScreens() {
        freshWidgetStore()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        prefs.Analytics.putInt(host, 3, "new_unlocked_widget")
        val fragment = WidgetFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val badge = fragment.binding.tvFavouritesNew
        assertEquals(View.VISIBLE, badge.visibility)
        // The header's buttons sit above the gallery, inside the screen.
        awaitTrue { fragment.binding.rvHomeWidgets.top > 0 }
        for (button in listOf(fragment.binding.settingBg, fragment.binding.myWidgetsIconBg, fragment.binding.llIapPro))
            assertTrue(button.height > 0 && button.bottom <= fragment.binding.rvHomeWidgets.top)
        assertEquals("3", badge.text.toString())

        fragment.binding.settingBg.performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        fragment.binding.myWidgetsIconBg.performClick()
        assertEquals(WidgetsUnlockedActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertEquals(View.GONE, badge.visibility)
        fragment.binding.llIapPro.performClick()
        val subscribe = shadowOf(host).nextStartedActivity
        assertEquals(SubscribeActivity::class.java.name, subscribe.component!!.className)
        assertEquals("pro", subscribe.getStringExtra("entrance"))
    }
}
