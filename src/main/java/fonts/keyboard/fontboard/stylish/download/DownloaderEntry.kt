/*
 * One configured download method: its type code, its sort priority (lower runs first) and its
 * downloader, which stays null for unknown types.
 */
package fonts.keyboard.fontboard.stylish.download


class DownloaderEntry {
    var type: Int = 0
    var priority: Int = Int.MAX_VALUE
    var downloader: FontDownloader? = null
}
