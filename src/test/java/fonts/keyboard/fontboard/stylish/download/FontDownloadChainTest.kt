/*
 * Drives the default font download chain against a local file server and reads the font file it
 * writes into the app's fonts folder to tell which copy won. Each download call hands the chain a
 * folder, a name and an extension, then waits for its callback. The server's files map is filled
 * per test with paths under two roots: the first root's copy is taken when both hold a file, and
 * the second root serves a file only the first lacks.
 */
package fonts.keyboard.fontboard.stylish.download

import android.app.Application
import android.os.Looper
import fonts.keyboard.fontboard.stylish.LocalFileServer
import fonts.keyboard.fontboard.stylish.common.utils.FileUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** A font file is fetched from the file server, or from storage when the server lacks it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FontDownloadChainTest {
    private val server = LocalFileServer()
    /**
     * The server's own map, so putting or removing an entry changes what it serves on the next
     * request.
     */
    private val files = server.files

    @Before
    fun startServer() = server.start()

    @After
    fun stopServer() = server.stop()

    private fun download(name: String): Boolean? {
        val context = RuntimeEnvironment.getApplication()
        var result: Boolean? = null
        FontDownloadChain.lazyDefault.value.download(context, "fonts", name, ".ttf") { result = it }
        // The callback may arrive through the main looper, so the loop idles it every 20 ms; a
        // null return means no result came within 10000 ms.
        val end = System.currentTimeMillis() + 10000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result
    }

    @Test
    fun serverFirstThenStorageThenFailure() {
        val folder = FileUtils.getOrCreateDir(RuntimeEnvironment.getApplication(), "fonts")
        files["/appself/fonts.keyboard.fontboard.stylish/fonts/a.ttf"] = "server a"
        files["/storage/0000000000_pubic_data/fonts/a.ttf"] = "storage a"
        files["/storage/0000000000_pubic_data/fonts/b.ttf"] = "storage b"

        // a is on both hosts, and the file written holds the first root's content.
        assertEquals(true, download("a"))
        assertEquals("server a", File(folder, "a.ttf").readText())
        assertEquals(true, download("b"))
        assertEquals("storage b", File(folder, "b.ttf").readText())
        // c is on neither host, so the chain reports false.
        assertEquals(false, download("c"))
        // Fetching a font again while neither host has it keeps the copy downloaded before.
        files.remove("/appself/fonts.keyboard.fontboard.stylish/fonts/a.ttf")
        files.remove("/storage/0000000000_pubic_data/fonts/a.ttf")
        assertEquals(false, download("a"))
        assertEquals("server a", File(folder, "a.ttf").readText())
    }
}
