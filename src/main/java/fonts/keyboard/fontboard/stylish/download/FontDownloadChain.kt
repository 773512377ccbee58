/*
 * Downloads one font file by trying a ranked list of download methods in turn until one succeeds.
 * download reads a JSON list of type and priority entries from remote config, or uses a built-in
 * default. It builds one DownloaderEntry per item, sorts the entries by ascending priority and
 * hands the list to downloadFrom. downloadFrom walks the list recursively and reports the first
 * success, or false once every method has failed.
 */
package fonts.keyboard.fontboard.stylish.download

import android.content.Context
import android.text.TextUtils
import config.RemoteConfig
import org.json.JSONObject
import java.util.Collections

class FontDownloadChain {

    companion object {

        /**
         * A shared instance is created once, on first access, and access to the lazy value is
         * synchronized across threads.
         */
        val lazyDefault = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FontDownloadChain()
        }
    }

    fun download(
        context: Context,
        folder: String,
        fileName: String,
        extension: String,
        callback: (Boolean) -> Any?
    ) {
        // This default is used when remote config is missing or blank. After sorting, type 2
        // (ServerDownloader, priority 1) is tried before type 1 (StorageFontDownloader, priority
        // 2).
        var downloaderConfigJson: String = "{\"data\":[{\"type\":1,\"priority\":2},{\"type\":2,\"priority\":1}]}"
        try {
            var config = RemoteConfig.getInstance().getString("downloader_config", downloaderConfigJson)
            if (!TextUtils.isEmpty(config)) {
                downloaderConfigJson = config
            }
        } catch (e: Exception) {

        }

        if (TextUtils.isEmpty(downloaderConfigJson)) {
            // 配置接口返回无效字符串
            callback(false)
            return
        }

        val downloaderList = ArrayList<DownloaderEntry>()
        if (TextUtils.isEmpty(downloaderConfigJson)) {
            // 配置接口返回空
        } else {
            val jsonObject = JSONObject(downloaderConfigJson)
            if (jsonObject.has("data")) {
                val dataArray = jsonObject.optJSONArray("data")
                dataArray?.let {
                    val len = dataArray.length()
                    for (i in 0 until len) {
                        val tmp = dataArray.optJSONObject(i)
                        val downloader = DownloaderEntry()
                        tmp?.let {
                            downloader.type = tmp.optInt("type")
                            // optInt gives 0 for an absent key, so such an entry sorts ahead of
                            // any entry with a positive priority. An item that is not an object
                            // keeps Int.MAX_VALUE and sorts last.
                            downloader.priority = tmp.optInt("priority")
                            // Any type code other than the two known ones leaves downloader null,
                            // and downloadFrom skips that entry.
                            when (downloader.type) {
                                StorageFontDownloader.TYPE_STORAGE_FONT_DOWNLOADER -> {
                                    downloader.downloader = StorageFontDownloader()
                                }
                                ServerDownloader.TYPE_SERVER_FONT_DOWNLOADER -> {
                                    downloader.downloader = ServerDownloader()
                                }
                            }
                        }
                        downloaderList.add(downloader)
                    }
                }
            }
            if (downloaderList.size > 1) {
                val downloaderEntryComparator = Comparator<DownloaderEntry> { o1, o2 ->
                    o1.priority.compareTo(o2.priority)
                }
                if (downloaderList.size > 1) {
                    // Collections.sort is stable, so entries with equal priority keep their config
                    // order.
                    Collections.sort(downloaderList, downloaderEntryComparator)
                }
            }

        }

        downloadFrom(0, downloaderList, context, folder, fileName, extension) { callback(it) }
    }

    private fun downloadFrom(
        pos: Int,
        downloaderList: ArrayList<DownloaderEntry>,
        context: Context,
        folder: String,
        fileName: String,
        extension: String,
        callback: (Boolean) -> Unit
    ) {
        var curPos = pos
        // An empty list, or a position past the end, ends the chain with false.
        if (pos in 0 until downloaderList.size) {
            // Each next step starts inside the previous downloader's callback, so the methods run
            // one after another and never in parallel.
            downloaderList[pos].downloader?.downLoad(context, folder, fileName, extension) {
                if (it) {
                    // 文件下载完成
                    callback(true)
                } else {
                    // 当前方式下载失败，尝试下一种下载方式
                    downloadFrom(++curPos, downloaderList, context, folder, fileName, extension, callback)
                }
            } ?: run {
                downloadFrom(++curPos, downloaderList, context, folder, fileName, extension, callback)
            }
        } else {
            callback(false)
        }
    }
}
