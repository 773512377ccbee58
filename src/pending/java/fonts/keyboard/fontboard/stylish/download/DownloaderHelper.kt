/*
 * Builds a list of downloaders from the downloader_config JSON and tries them in priority order
 * until one succeeds. downloadAll parses each entry into a DownloaderInfo and sorts the list. It
 * then hands the list to downloadItem, which moves to the next entry whenever one fails. The
 * listener gets true on the first success, or false once the list runs out.
 */
package fonts.keyboard.fontboard.stylish.download

import android.content.Context
import android.text.TextUtils
import config.ConfigHelper
import org.json.JSONObject
import kotlin.LazyThreadSafetyMode

class DownloaderHelper {

    companion object {
        /**
         * Built on first access; SYNCHRONIZED makes concurrent first callers share one object.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DownloaderHelper() }
    }

    fun downloadAll(context: Context, folder: String, fileName: String, extension: String, listener: ((result: Boolean) -> Unit)) {
        // Uses the built-in config (type 1 priority 2, type 2 priority 1) when the stored value is
        // empty or reading it throws.
        val downloaderConfig = try {
            val downlodaerConfig = ConfigHelper.getInstance().getString("downloader_config", "{\"data\":[{\"type\":1,\"priority\":2},{\"type\":2,\"priority\":1}]}")
            if (TextUtils.isEmpty(downlodaerConfig)) {
                "{\"data\":[{\"type\":1,\"priority\":2},{\"type\":2,\"priority\":1}]}"
            } else downlodaerConfig
        } catch (e: Exception) {
            "{\"data\":[{\"type\":1,\"priority\":2},{\"type\":2,\"priority\":1}]}"
        }
        if (TextUtils.isEmpty(downloaderConfig)) {
            listener(false)
            return
        }
        val downloadConfigInfos: ArrayList<DownloaderInfo>
        if (TextUtils.isEmpty(downloaderConfig)) {
            downloadConfigInfos = ArrayList()
        } else {
            downloadConfigInfos = ArrayList()
            val jsonObject = JSONObject(downloaderConfig)
            val hasData = jsonObject.has("data")
            val dataArray = jsonObject.optJSONArray("data");
            dataArray?.let {
                // Entries that are not objects are still added, keeping DownloaderInfo's own
                // defaults.
                for (i in 0..it.length() - 1) {
                    val info = dataArray.optJSONObject(i)
                    val configInfo = DownloaderInfo()
                    info?.let { configInfo.type = info.optInt("type");configInfo.priority = info.optInt("priority") }
                    info?.let {
                        // Types other than 1 and 2 get no downloader here, and downloadItem skips
                        // entries whose downloader is null.
                        when (configInfo.type) {
                            1 -> {
                                configInfo.downloader = LocalDownloader()
                            }

                            2 -> {
                                configInfo.downloader = ServerDownloader()
                            }
                        }
                    }
                    downloadConfigInfos.add(configInfo)
                }
            }
            if (downloadConfigInfos.size > 1) {
                // Sorts by priority from high to low, so with the built-in config type 1 (priority
                // 2) and its LocalDownloader are tried first.
                downloadConfigInfos.sortWith(Comparator { downloaderInfo, downloaderInfo2 ->
                    return@Comparator downloaderInfo2.priority - downloaderInfo.priority
                })
            }
        }
        downloadItem(0, downloadConfigInfos, context, folder, fileName, extension, listener)
    }

    fun downloadItem(element: Int, list: List<DownloaderInfo>, context: Context, folder: String, fileName: String, extension: String, listener: ((result: Boolean) -> Unit)?) {
        // An index past the end, including any index into an empty list, ends the chain by
        // reporting false.
        if (element < 0 || element >= list.size) {
            listener?.invoke(false)
            return
        }
        val info = list[element]
        val downloader = info.downloader
        if (downloader == null) {
            downloadItem(element + 1, list, context, folder, fileName, extension, listener)
            return
        }
        // The next attempt starts only inside this callback, so downloaders run one after another,
        // never in parallel.
        downloader.downLoad(context, folder, fileName, extension) {
            if (!it) {
                downloadItem(element + 1, list, context, folder, fileName, extension, listener)
            } else {
                listener?.invoke(true)
            }
        }
    }

}
