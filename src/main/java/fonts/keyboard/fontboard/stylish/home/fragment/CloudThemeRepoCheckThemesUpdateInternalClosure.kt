/*
 * Loads the cloud-themes config text from remote config, falling back to the copy cached in SP. It
 * parses that text as a JSON object, or as a JSON array whose first object is used, and reads an
 * id-version and a model array from it. A stored version equal to the new one calls onSuccess at
 * once. Otherwise a download starts under the shared CloudThemeRepo.updateLatch, returning early
 * while an earlier latch is still open. The unzip and error paths both count the latch down, which
 * releases any coroutine waiting on it.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.text.TextUtils
import com.google.android.lib.core.AppContext
import decoder.StringDecoder
import fonts.keyboard.fontboard.stylish.common.sp.SP
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import fonts.keyboard.fontboard.stylish.common.utils.FileUtils.DownloadListener
import fonts.keyboard.fontboard.stylish.common.utils.DownloadTask
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.download.FontDownloadChain
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import remoteconfig.RemoteConfig
import java.util.concurrent.CountDownLatch

internal class CloudThemeRepoCheckThemesUpdateInternalClosure(
    private val onSuccess: ((idVersion: String, jsonModel: JSONArray) -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        StringDecoder.decode("", "")
        val key: String = CloudThemeRepo.themesKey
        var url: String? = null
        try {
            // The remote value is copied into SP and used only when it is non-empty and starts
            // with one of two given prefixes; otherwise the last cached SP value is read.
            val cacheUrl = RemoteConfig.getInstance().getString(key, "")
            if (!TextUtils.isEmpty(cacheUrl) && (cacheUrl.startsWith(StringDecoder.decode("", ""))
                        || cacheUrl.startsWith(StringDecoder.decode("", "")))) {
                SP.CLOUD_THEMES.putString(key, cacheUrl)
                url = cacheUrl
            } else {
                url = SP.CLOUD_THEMES.getString(key, "")
            }
        } catch (exception: Exception) {
            exception.message
        }
        // An exception above leaves url null, which becomes empty here and ends the check without
        // calling onSuccess.
        url = url ?: ""
        if (TextUtils.isEmpty(url)) {
            StringDecoder.decode("", "")
            return
        }
        var jsonObject: JSONObject? = null
        // Text that starts and ends with the two given markers is parsed as an array and its first
        // object is used; any other text is parsed directly as an object, and malformed text
        // throws out of invoke.
        if (!(url.startsWith(StringDecoder.decode("", ""))
                    && url.endsWith(StringDecoder.decode("", "")))) {
            jsonObject = JSONObject(url)
        } else {
            val jsonArray = JSONArray(url)
            if (jsonArray.length() > 0) {
                jsonObject = jsonArray.getJSONObject(0)
            } else {
                StringDecoder.decode("", "")
                return
            }
        }
        val idVersion = jsonObject.optString(StringDecoder.decode("", ""), "")
        val jsonModel = jsonObject.optJSONArray(StringDecoder.decode("", "")) ?: JSONArray()

        val currVersion = SP.CLOUD_THEMES.getString(StringDecoder.decode("", ""), "")
        val context = AppContext.a()

        // Fresh install: the first-open code equals the current version code and no theme version
        // has been stored yet.
        val freshInstall = ViewFinder.getFirstOpenCode(context) == CollectionUtils.getAppVersionCode(context)
                && TextUtils.isEmpty(currVersion)
        //现版本无更新，则不再次下载
        if (currVersion == idVersion) {
            // An empty idVersion matching an empty stored version also returns here.
            onSuccess?.invoke(idVersion, jsonModel)
            return
        }
        // another update download is still in progress
        if (CloudThemeRepo.updateLatch.count > 0) {
            StringDecoder.decode("", "")
            return
        }
        CloudThemeRepo.updateLatch = CountDownLatch(1)
        val downloadContext = AppContext.a()
        val baseUrl = CloudThemeRepo.baseUrl
        // The version is appended to a fixed prefix, so idVersion 12 gives update12.
        val fileName = "update" + idVersion
        val task = DownloadTask(
            downloadContext, baseUrl, fileName, true, object :
                DownloadListener {
                override fun onUnzipped(savePath: String) {
                    // The latch is counted down before the SP writes and the callback, so waiters
                    // can resume before the new version is stored.
                    CloudThemeRepo.updateLatch.countDown()
                    val systemUpdateShow = !freshInstall && !CollectionUtils.isFirstLaunch(AppContext.a())
                    SP.CLOUD_THEMES.putBoolean(StringDecoder.decode("", ""), systemUpdateShow)
                    SP.CLOUD_THEMES.putBoolean(StringDecoder.decode("", ""), systemUpdateShow)
                    SP.CLOUD_THEMES.putString(StringDecoder.decode("", ""), idVersion)
                    onSuccess?.invoke(idVersion, jsonModel)
                }

                override fun onError() {
                    // Failure only releases the latch; no version is stored, so the next check
                    // retries the download.
                    CloudThemeRepo.updateLatch.countDown()
                }
            })
        FontDownloadChain.lazyDefault.value.download(downloadContext, baseUrl, fileName, StringDecoder.decode("", "")) { task(it) }
    }
}
