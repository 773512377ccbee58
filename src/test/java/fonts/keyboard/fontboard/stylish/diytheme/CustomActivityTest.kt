package fonts.keyboard.fontboard.stylish.diytheme

import android.app.Application
import android.view.View
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.preview.TransparentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The DIY editor: a text colour pick goes into the edited theme, Save previews it, and applying saves it to My Themes. */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class CustomActivityTest {
    @Test
    fun colourPickSavePreviewAndApplyStoresTheTheme() {
        val editor = Robolectric.buildActivity(CustomActivity::class.java).setup().get()
        val colours = editor.fontAdapter!!
        val red = colours.items.first { it.id == 3 }
        colours.listener!!.onFontSelected(red)
        assertEquals(3, editor.viewModel.currentTheme!!.themeTextColor!!.id)

        editor.findViewById<View>(R.id.tv_custom_save).performClick()
        val preview = shadowOf(editor).nextStartedActivity
        assertEquals(TransparentActivity::class.java.name, preview.component!!.className)

        // Applying in the preview runs the callback the editor registered
        ThemeActionRegistry.callbacks["custom_theme"]!!.invoke(TransparentActivity.pendingTheme!!)
        val saved = ThemeStorage.getThemeList(RuntimeEnvironment.getApplication())
        assertTrue(saved.first().themeTextColor!!.id == 3)
    }
}
