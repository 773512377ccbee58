package fonts.keyboard.fontboard.stylish.home.fragment

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.appwidgets.awaitTrue
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.sp.SP
import fonts.keyboard.fontboard.stylish.diytheme.CustomActivity
import fonts.keyboard.fontboard.stylish.diytheme.ThemeActionRegistry
import fonts.keyboard.fontboard.stylish.diytheme.ThemeStorage
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardActivity
import fonts.keyboard.fontboard.stylish.mytheme.MyThemeActivity
import fonts.keyboard.fontboard.stylish.preview.TransparentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The theme tab: its fragment in a plain host activity (MainActivity halts at its signing check),
 * as MainActivity adds it. The list loads in the background; a tap on a theme opens its preview,
 * with a saved DIY theme the My Themes title opens My Themes, and the DIY entry opens the editor.
 */
@RunWith(AppTestRunner::class)
class ThemeFragmentTest {

    /**
     * The view-model factory keeps the first test's Application in a static, and the tab's view model
     * reads its files through it; in the app there is one Application per process.
     */
    @Before
    fun freshViewModelFactory() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
    }

    private fun RecyclerView.clickOn(position: Int, viewId: Int) {
        scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.view.View>(viewId).performClick()
    }

    private fun load(host: FragmentActivity): ThemeFragment {
        val fragment = ThemeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        awaitTrue { fragment.adapter != null }
        return fragment
    }

    @Test
    fun listShowsThemesAndOpensPreviewAndMyThemes() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val app = RuntimeEnvironment.getApplication()
        ThemeStorage.saveThemes(app, arrayListOf(ThemeStorage.getDiyTheme(app).apply { id = "saved" }))
        val fragment = load(host)
        val list = fragment.adapter!!.themeList
        // My Themes title, DIY entry and the saved theme first, then the built-in themes (3 in use)
        assertEquals(listOf(3, 5, 6), list.take(3).map { it.showType })
        assertEquals("saved", list[2].themeModel!!.id)
        assertEquals(listOf(3 to true, 4 to false), list.filter { it.showType == 2 }.map { it.themeId to it.selected })

        val recycler = host.findViewById<RecyclerView>(R.id.theme_recycler_view)
        awaitTrue { recycler.childCount > 0 }
        val theme = list.indexOfFirst { it.showType == 2 && !it.selected }
        recycler.clickOn(theme, R.id.cb_theme_selected)
        val preview = shadowOf(host).nextStartedActivity
        assertEquals(TransparentActivity::class.java.name, preview.component!!.className)
        assertEquals("theme", preview.getStringExtra("theme_data_key"))
        assertSame(list[theme], TransparentActivity.pendingTheme)

        recycler.clickOn(0, R.id.rl_diy_title)
        assertEquals(MyThemeActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        recycler.clickOn(1, R.id.iv_diy)
        assertEquals(CustomActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        // The saved theme applied on a custom base theme: on the next load its DIY entry is the marked one
        ThemeActionRegistry.callbacks["theme"]!!.invoke(list[2])
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_keyboard_theme_20140509", "1001").commit()
        val reloaded = load(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()).adapter!!.themeList
        assertEquals("saved" to true, reloaded[2].themeModel!!.id to reloaded[2].selected)
    }

    /** What the preview's Apply hands back (the tab's callback, run after its signing check) moves the mark; a tap on the applied theme opens keyboard setup. */
    @Test
    fun appliedThemeIsMarkedAndTapOnItOpensSetup() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = load(host)
        val list = fragment.adapter!!.themeList
        val dark = list.indexOfFirst { it.themeId == 4 }
        ThemeActionRegistry.callbacks["theme"]!!.invoke(list[dark])
        assertEquals(listOf(3 to false, 4 to true), list.filter { it.showType == 2 }.map { it.themeId to it.selected })

        val recycler = host.findViewById<RecyclerView>(R.id.theme_recycler_view)
        awaitTrue { recycler.childCount > 0 }
        recycler.clickOn(dark, R.id.cb_theme_selected)
        // The mark shows on the applied theme, drawn over its card (a raised card hid it)
        val item = recycler.findViewHolderForAdapterPosition(dark)!!.itemView
        val mark = item.findViewById<android.view.View>(R.id.itv_theme_image)
        assertEquals(android.view.View.VISIBLE, mark.visibility)
        assertTrue(mark.z >= item.findViewById<android.view.View>(R.id.cv_theme_preview).z)
        // (Its extras' keys are hidden strings, all empty, so they overwrite each other.)
        assertEquals(SetupKeyboardActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    /** A stored cloud theme config that does not parse ends that load; the next load (the guide's, the splash's) still runs. */
    @Test
    fun badCloudThemeConfigLeavesLaterLoadsFree() {
        SP.CLOUD_THEMES.putString(CloudThemeRepo.configKey, "[{")
        CloudThemeRepo.loadCloudThemes(null)
        awaitTrue { CloudThemeRepo.loadLatch.count == 0L }
    }
}
