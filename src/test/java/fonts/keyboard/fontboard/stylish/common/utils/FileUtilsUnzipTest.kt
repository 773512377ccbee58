/*
 * Builds small zip files in a JUnit temporary folder and runs FileUtils.unzip on them with a
 * listener that records either the destination folder or an error. One test unzips a normal
 * package; the other unzips an entry path that climbs out of the folder. The plain Application
 * class keeps the app's own startup out of these tests.
 */
package fonts.keyboard.fontboard.stylish.common.utils

import android.app.Application
import fonts.keyboard.fontboard.stylish.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** A downloaded cloud-theme package is unzipped beside it, into the folder named by its prefix. */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class FileUtilsUnzipTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Each pair is an entry path and its text, written in the given order; use closes the stream,
     * so the file is complete before unzip reads it.
     */
    private fun zip(name: String, vararg entries: Pair<String, String>): File =
        File(tmp.root, name).also { f ->
            ZipOutputStream(f.outputStream()).use { z ->
                for ((path, text) in entries) { z.putNextEntry(ZipEntry(path)); z.write(text.toByteArray()); z.closeEntry() }
            }
        }

    /**
     * The pair is read right after the call returns, so it only sees callbacks made before then;
     * dest stays null if onUnzipped never fires.
     */
    private fun unzip(file: File): Pair<String?, Boolean> {
        var dest: String? = null; var failed = false
        FileUtils.unzip(file, false, object : FileUtils.DownloadListener {
            override fun onUnzipped(d: String) { dest = d }
            override fun onError() { failed = true }
        })
        return dest to failed
    }

    @Test
    fun extractsThemePackageIntoFolderNamedByPrefix() {
        val (dest, failed) = unzip(zip("theme_v2.zip", "config.json" to "{\"a\":1}", "img/bg.txt" to "bg"))
        assertFalse(failed)
        // "theme_v2.zip" gives the folder "theme" beside the zip, cut at the underscore; paths are
        // compared in canonical form.
        assertEquals(File(tmp.root, "theme").canonicalPath, dest)
        assertEquals("{\"a\":1}", File(dest!!, "config.json").readText())
        assertEquals("bg", File(dest, "img/bg.txt").readText())
    }

    @Test
    fun refusesEntryThatLeavesTheFolder() {
        // This entry resolves to tmp.root/outside.txt, outside the "evil" folder, so the test
        // expects an error, no destination and no file written there.
        val (dest, failed) = unzip(zip("evil_1.zip", "../outside.txt" to "x"))
        assertNull(dest)
        assertEquals(true, failed)
        assertFalse(File(tmp.root, "outside.txt").exists())
    }
}
