package fonts.keyboard.fontboard.stylish.mytheme

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.appwidgets.awaitTrue
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel
import fonts.keyboard.fontboard.stylish.diytheme.CustomActivity
import fonts.keyboard.fontboard.stylish.diytheme.ThemeActionRegistry
import fonts.keyboard.fontboard.stylish.diytheme.ThemeStorage
import fonts.keyboard.fontboard.stylish.preview.TransparentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * My Themes started by its intent: the saved DIY themes are listed, a tap previews one, applying
 * it in the preview (the registered callback, which the preview runs after its signing check)
 * stores it as the current custom theme, and in edit mode a tap opens the DIY editor with that theme
 * and the corner icon deletes it.
 */
@RunWith(AppTestRunner::class)
class MyThemeActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun RecyclerView.item(position: Int, id: Int): View =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

    @Test
    fun listPreviewApplyAndDelete() {
        ThemeStorage.saveThemes(context, listOf("a", "b").map { n -> ThemeStorage.getDiyTheme(context).apply { id = n } })
        val activity = Robolectric.buildActivity(MyThemeActivity::class.java).setup().get()
        awaitTrue { activity.adapter != null && activity.recyclerView.childCount > 0 }
        // Two themes and the trailing create card
        assertEquals(listOf("a", "b", null), activity.adapter!!.datas.map { it.themeModel?.id })

        activity.recyclerView.item(1, R.id.item_root).performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(TransparentActivity::class.java.name, preview.component!!.className)
        ThemeActionRegistry.callbacks[preview.getStringExtra("theme_data_key")]!!.invoke(TransparentActivity.pendingTheme!!)
        assertEquals("b", activity.viewModel.selectedTheme!!.id)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getString("current_custom_theme", "")!!.isNotEmpty())

        activity.findViewById<View>(R.id.tv_my_theme_edit).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // The delete icon shows over the card (a raised card hid it)
        assertTrue(activity.recyclerView.item(0, R.id.check_icon).z >= activity.recyclerView.item(0, R.id.card_container).z)
        activity.recyclerView.item(0, R.id.item_root).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(CustomActivity::class.java.name, edit.component!!.className)
        assertEquals("a", (edit.getSerializableExtra("edit_custom_theme") as ThemeModel).id)
        activity.recyclerView.item(0, R.id.check_icon).performClick()
        awaitTrue { activity.adapter!!.datas.size == 2 }
        assertEquals(listOf("b"), ThemeStorage.getThemeList(context).map { it.id })
    }

    /** Without saved themes the grid gives way to the empty view, whose button opens the DIY editor. */
    @Test
    fun noSavedThemesShowsCreate() {
        val activity = Robolectric.buildActivity(MyThemeActivity::class.java).setup().get()
        val empty = activity.findViewById<View>(R.id.my_theme_empty)
        awaitTrue { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.recyclerView.visibility)
        activity.findViewById<View>(R.id.tv_my_theme_create).performClick()
        assertEquals(CustomActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
