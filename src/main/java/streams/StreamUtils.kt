package streams

import java.io.InputStream
import java.io.OutputStream

/** Stream helpers of the font downloader (DownloadFile). */
object StreamUtils {
    /** Copies everything from input to output and returns the number of bytes copied. */
    @JvmStatic
    fun copy(input: InputStream, output: OutputStream): Long = input.copyTo(output)
}
