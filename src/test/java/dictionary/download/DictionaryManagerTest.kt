package dictionary.download

import android.app.Application
import android.os.Looper
import com.google.android.lib.core.language.MultiLanguageUtil
import fonts.keyboard.fontboard.stylish.LocalFileServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The keyboard's dictionary for the app language is fetched from the file server into the app's files. */
@RunWith(fonts.keyboard.fontboard.stylish.AppTestRunner::class)
@Config(application = Application::class)
class DictionaryManagerTest {
    private val server = LocalFileServer()

    @Before
    fun startServer() {
        server.files["/appself/fonts.keyboard.fontboard.stylish/dicts/main_de.dict"] = "de words"
        server.start()
    }

    @After
    fun stopServer() {
        server.stop()
        MultiLanguageUtil.getCurLanConfig().selectedLanCountry = ""
    }

    @Test
    fun downloadsTheDictionaryOfTheAppLanguage() {
        val context = RuntimeEnvironment.getApplication()
        MultiLanguageUtil.getCurLanConfig().selectedLanCountry = "de"
        val manager = DictionaryManager.InstanceHolder.instance
        var loaded = false
        manager.callbacks["test"] = DictionaryManager.LoadCallback { loaded = true }
        manager.loadDictionary(context)
        val end = System.currentTimeMillis() + 10000
        while (!loaded && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(loaded)
        assertEquals("de words", File(context.filesDir, "dicts/de/main:de.dict").readText())
        assertEquals(false, manager.downloading.get())
    }
}
