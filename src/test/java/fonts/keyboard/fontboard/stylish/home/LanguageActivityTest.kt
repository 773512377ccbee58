package fonts.keyboard.fontboard.stylish.home

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.appwidgets.awaitValue
import fonts.keyboard.fontboard.stylish.appwidgets.providers.WidgetProviderSmall
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Picking a language: it is saved (language_sp/languageSel), the app follows it, placed widgets are told to redraw, main restarts. */
@RunWith(AppTestRunner::class)
class LanguageActivityTest {
    @Test
    fun doneSavesThePickedLanguageAndReturnsToMain() {
        val screen = attachHost(Robolectric.buildActivity(LanguageActivity::class.java).get())
        screen.setContentView(screen.getLayoutId())
        screen.initViews()
        screen.initData()
        val widgets = ComponentName(screen, WidgetProviderSmall::class.java)
        val manager = shadowOf(AppWidgetManager.getInstance(screen))
        manager.addInstalledProvider(AppWidgetProviderInfo().apply { provider = widgets })
        manager.bindAppWidgetId(21, widgets)
        val adapter = screen.adapter!!
        val position = adapter.languages!!.indexOfFirst { it?.languageType == "fr" }
        LanguageItemClickListener(adapter, position).onViewClick(screen.languageList)

        screen.doneView.performClick()
        val saved = screen.getSharedPreferences("language_sp", Context.MODE_PRIVATE).getString("languageSel", null)
        assertEquals("fr", saved)
        assertEquals("fr", LocaleUtils.getLanguageSetting(screen))
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
        val told = awaitValue { shadowOf(screen.application).broadcastIntents.firstOrNull { it.component == widgets } }
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, told.action)
        assertArrayEquals(intArrayOf(21), told.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))
    }
}
