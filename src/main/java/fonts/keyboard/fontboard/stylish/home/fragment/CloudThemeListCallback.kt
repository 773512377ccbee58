/*
 * Loads the cloud theme list into CloudThemeRepo, decides which themes need downloading, and
 * starts one download for each. Each "id<separator>version" entry is compared with the stored
 * local version. A theme is queued as new when nothing is stored or when an installed copy is
 * missing a resource file. It is queued as an update when the cloud version is higher.
 * CloudThemeRepo.updateLatch is sized to the queue so that a later call returns early while its
 * count is above zero. The callback is then handed to a background coroutine.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import app.diacritics.SaveUpdateTimeAction
import fonts.keyboard.fontboard.stylish.common.utils.DownloadTask
import fonts.keyboard.fontboard.stylish.common.utils.FileUtils
import fonts.keyboard.fontboard.stylish.download.FontDownloadChain
import java.io.File
import java.util.concurrent.CountDownLatch
import kotlin.reflect.o_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.util2.EntityDbHelper

/**
 * 云端主题列表加载完成，比对本地已安装版本决定需要下载的主题
 */
class CloudThemeListCallback(val callback: SaveUpdateTimeAction?) : (List<CloudThemeRepo.CloudThemeCategory>) -> Unit {
    /**
     * Malformed entries are not guarded. A missing separator, or a part that is not a number,
     * throws from the index or toInt before any download starts.
     */
    override fun invoke(cloudThemes: List<CloudThemeRepo.CloudThemeCategory>) {
        // 上一轮下载尚未结束
        if (CloudThemeRepo.updateLatch.count > 0L) {
            EntityDbHelper.decodeString("", "")
            return
        }
        // The shared category list is replaced, not merged, so it always mirrors the most recent
        // cloud response.
        CloudThemeRepo.categories.clear()
        CloudThemeRepo.categories.addAll(cloudThemes)
        // 需要下载的主题及是否为更新
        val themes = ArrayList<Pair<String, Boolean>>()
        for (category in cloudThemes) {
            val data = category.data
            for (i in 0 until data.size) {
                val theme = data[i]
                val parts = theme.split(EntityDbHelper.decodeString("", ""))
                // For example, "12<sep>3" gives id 12 and version 3. With stored version 2 the
                // theme is queued as an update. With stored version 0 it is queued as new. With
                // stored version 3 or more its files are checked.
                val (themeId, version) = parts[0].toInt() to parts[1].toInt()
                val localVersion = CloudThemeRepo.getStoredVersion(themeId)
                if (localVersion <= 0) {
                    themes.add(Pair(theme, false))
                } else if (version <= localVersion) {
                    // 已安装的主题需检查各资源文件是否存在且非空
                    val themeDir = CloudThemeRepo.getThemeFilePath(theme)
                    // The ten fixed names plus the two repo-defined extra files make up the twelve
                    // files an installed theme must have.
                    val requiredFiles = mutableListOf(
                        "delete", "shift", "number", "share", "punctuation",
                        "space", "setting", "global", "enter", "key"
                    )
                    requiredFiles.add(CloudThemeRepo.firstExtraFile)
                    requiredFiles.add(CloudThemeRepo.secondExtraFile)
                    for (fileName in requiredFiles) {
                        val file = File(themeDir + File.separator + fileName)
                        // A file under 10 bytes is treated the same as a missing one.
                        if (file.exists() && file.length() >= 10L) {
                            continue
                        }
                        // The first bad file queues the theme once as a fresh download (not an
                        // update), and the break keeps later bad files from queuing it again.
                        themes.add(Pair(theme, false))
                        com.google.android.lib.core.log.file.FileLog.e(
                            "CloudTheme: Check theme $theme failed: $fileName is not exist or empty."
                        )
                        o_2.J(
                            com.google.android.lib.core.AppContext.a(),
                            EntityDbHelper.decodeString("", ""),
                            EntityDbHelper.decodeString("", "")
                        )
                        break
                    }
                } else {
                    themes.add(Pair(theme, true))
                }
            }
        }
        themes.toString()
        // The latch count equals the queue size. With nothing queued the count is 0, so the next
        // invoke is not blocked.
        CloudThemeRepo.updateLatch = CountDownLatch(themes.size)
        for ((themeName, isUpdate) in themes) {
            val context = com.google.android.lib.core.AppContext.a()
            val folder = CloudThemeRepo.cacheDirName
            val zipFile = File(FileUtils.getOrCreateDir(context, folder).absolutePath + File.separator + themeName + ".zip")
            // A leftover zip from an earlier attempt is removed so the new download starts with no
            // file already at that path.
            if (zipFile.exists()) {
                zipFile.delete()
            }
            val downloadContext = com.google.android.lib.core.AppContext.a()
            val source = EntityDbHelper.decodeString("", "")
            val pkgCallback = ThemePkgDownloadListener(downloadContext, themeName, isUpdate)
            val task = DownloadTask(downloadContext, folder, themeName, true, pkgCallback)
            // The chain's result is passed to the DownloadTask, which holds the listener built for
            // this theme and its update flag.
            FontDownloadChain.lazyDefault.value.download(downloadContext, folder, themeName, source) { task(it) }
        }
        // The callback is nullable, so the coroutine skips it when none was given.
        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch(block = CloudThemeRepoCheckCloudThemeClosure1x1 { callback?.invoke() })
    }
}
