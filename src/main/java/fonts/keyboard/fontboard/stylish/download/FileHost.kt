package fonts.keyboard.fontboard.stylish.download

/**
 * The file server's address: the host that the code names is replaced by the setting
 * "fontboard.files.url" (default http://127.0.0.1:8089, the local file server), as the keyboard's
 * download.RemoteFileTask does for its host.
 */
internal fun fileHostUrl(url: String): String =
    url.replaceFirst(Regex("^https?://[^/]+"), System.getProperty("fontboard.files.url", "http://127.0.0.1:8089"))
