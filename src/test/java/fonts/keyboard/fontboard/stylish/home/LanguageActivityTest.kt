/*
 * Opens the language screen behind its onCreate, picks Spanish through the adapter's click
 * listener, and checks the tick, the saved setting, the app's locale, the restart of MainActivity
 * and the widget update broadcast. Before the pick, the small widget provider is registered with
 * the shadow AppWidgetManager and widget id 21 is bound to it, so the broadcast sent on done can
 * be matched by component and by that id.
 */
package fonts.keyboard.fontboard.stylish.home

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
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

/** Picking a language: only its row is ticked; it is saved (language_sp/languageSel), the app follows it, placed widgets are told to redraw, main restarts in it. */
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
        // The provider and the bound id are set up before done is tapped; the last assertion
        // expects exactly id 21 in the update broadcast.
        manager.addInstalledProvider(AppWidgetProviderInfo().apply { provider = widgets })
        manager.bindAppWidgetId(21, widgets)
        val adapter = screen.adapter!!
        // indexOfFirst gives -1 when no entry has type es, so the test relies on the adapter
        // listing Spanish.
        val position = adapter.languages!!.indexOfFirst { it?.languageType == "es" }
        LanguageItemClickListener(adapter, position).onViewClick(screen.languageList)
        val list = screen.languageList
        // RecyclerView makes no child rows until it is measured and laid out, so the list is given
        // an exact 720 by 1600 size before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1600)
        // A row counts as ticked when its status image's current drawable is a BitmapDrawable;
        // exactly one row, the picked position, may match.
        val ticked = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<ImageView>(R.id.status_img).drawable.current is BitmapDrawable }
        assertEquals(listOf(position), ticked.map { list.getChildAdapterPosition(it) })

        screen.doneView.performClick()
        val saved = screen.getSharedPreferences("language_sp", Context.MODE_PRIVATE).getString("languageSel", null)
        assertEquals("es", saved)
        assertEquals("es", LocaleUtils.getLanguageSetting(screen))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Strings resolved by the started MainActivity come out in es, so the new locale reaches
        // the next screen as well as the application.
        assertEquals("es", Robolectric.buildActivity(MainActivity::class.java, next).get().getString(R.string.alpha_lan_country))
        assertEquals("es", screen.application.getString(R.string.alpha_lan_country))
        assertTrue(screen.isFinishing)
        // The broadcast is looked up through awaitValue instead of being read once, and is matched
        // by its component being the small widget provider.
        val told = awaitValue { shadowOf(screen.application).broadcastIntents.firstOrNull { it.component == widgets } }
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, told.action)
        assertArrayEquals(intArrayOf(21), told.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))
    }
}
