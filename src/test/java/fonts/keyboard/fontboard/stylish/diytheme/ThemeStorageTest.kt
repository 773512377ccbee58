package fonts.keyboard.fontboard.stylish.diytheme

import android.app.Application
import android.preference.PreferenceManager
import android.util.Base64
import fonts.keyboard.fontboard.stylish.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

/** Saved DIY themes read back as My Themes lists them; the keyboard takes the applied one only on a custom base theme. */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class ThemeStorageTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun diy(id: String) = ThemeStorage.getDiyTheme(context).apply { this.id = id }

    @Test
    fun savedThemesReadBackInOrder() {
        ThemeStorage.saveThemes(context, arrayListOf(diy("a"), diy("b")))
        assertEquals(listOf("a", "b"), ThemeStorage.getThemeList(context).map { it.id })
    }

    @Test
    fun appliedDiyThemeIsReadOnlyOnCustomBase() {
        // What applying a DIY theme stores (ThemeSelectCallback): the model, serialised, under current_custom_theme
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { o -> o.writeObject(diy("mine")) } }
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit().putString("current_custom_theme", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
            .putString("pref_keyboard_theme_20140509", "1001").commit()
        assertEquals("mine", ThemeStorage.getAppliedTheme(context)?.id)

        prefs.edit().putString("pref_keyboard_theme_20140509", "3").commit()
        assertNull(ThemeStorage.getAppliedTheme(context))
    }
}
