package textio

import java.io.File

/** Reads a downloaded config or strings file (UTF-8) whole. */
object TextFiles {
    @JvmStatic
    fun readText(path: String): String = File(path).readText()
}
