/*
 * Each test starts a local file host and points the app at it, and afterwards stops the host and
 * clears the chosen language so that "de" does not carry into other tests. The test loads twice on
 * the one shared manager. First the file exists only under the app's own path. Then it exists only
 * under the storage path. Each time it checks the text written to disk and that the downloading
 * flag is off again.
 */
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

/**
 * The keyboard's dictionary for the app language is fetched from the file server into the app's files,
 * or from the storage bucket when the file server lacks it.
 */
@RunWith(fonts.keyboard.fontboard.stylish.AppTestRunner::class)
@Config(application = Application::class)
class DictionaryManagerTest {
    private val server = LocalFileServer()

    @Before
    fun startServer() = server.start()

    @After
    fun stopServer() {
        server.stop()
        MultiLanguageUtil.getCurLanConfig().selectedLanCountry = ""
    }

    /**
     * Returns true only if the callback fired within 10 seconds of real time; the main looper is
     * idled on every 20 ms pass so that work posted to it can run while the download proceeds.
     */
    private fun load(manager: DictionaryManager): Boolean {
        var loaded = false
        manager.callbacks["test"] = DictionaryManager.LoadCallback { loaded = true }
        manager.loadDictionary(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + 10000
        while (!loaded && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return loaded
    }

    @Test
    fun downloadsTheDictionaryOfTheAppLanguageFromTheServerOrElseStorage() {
        val dictionary = File(RuntimeEnvironment.getApplication().filesDir, "dicts/de/main:de.dict")
        MultiLanguageUtil.getCurLanConfig().selectedLanCountry = "de"
        // The same instance serves both loads, so the second load runs on a manager whose first
        // download has already ended.
        val manager = DictionaryManager.InstanceHolder.instance
        server.files["/appself/fonts.keyboard.fontboard.stylish/dicts/main_de.dict"] = "de words"
        assertTrue(load(manager))
        assertEquals("de words", dictionary.readText())
        assertEquals(false, manager.downloading.get())

        // With the app path removed the file host answers 404 there, so the only copy is under
        // storage; the same file on disk must now hold the storage text.
        server.files.clear()
        server.files["/storage/public_data/dicts/main_de.dict"] = "storage de words"
        assertTrue(load(manager))
        assertEquals("storage de words", dictionary.readText())
        assertEquals(false, manager.downloading.get())
    }
}
