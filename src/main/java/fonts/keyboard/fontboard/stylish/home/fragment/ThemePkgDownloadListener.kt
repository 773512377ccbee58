/*
 * Handles the result of a theme package download. After unzipping, it decodes each expected image
 * file into a bitmap, caches it, and records the theme's version in SP.CLOUD_THEMES. Both the
 * success path and the error path count down CloudThemeRepo.updateLatch, so the latch reaches zero
 * only after as many callbacks as its initial count. Only the success path checks the count; when
 * it has reached zero, it posts CloudThemeRepo.notifyThemesUpdated to the main thread.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.content.Context
import android.os.SystemClock
import fonts.keyboard.fontboard.stylish.common.sp.SP
import fonts.keyboard.fontboard.stylish.common.utils.BackgroundUtils
import fonts.keyboard.fontboard.stylish.common.utils.BitmapCache
import fonts.keyboard.fontboard.stylish.common.utils.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util2.EntityDbHelper
import java.io.File

class ThemePkgDownloadListener(
    val context: Context,
    val theme: String,
    isDefault: Boolean
) : FileUtils.DownloadListener {

    override fun onUnzipped(path: String) {
        val root = "$path${File.separator}"
        // Resource name -> path of the file inside the unzipped package
        val resList: MutableMap<String, String> = hashMapOf(
            EntityDbHelper.decodeString("", "") to root + "",
            EntityDbHelper.decodeString("", "") to root + "",
            EntityDbHelper.decodeString("", "") to root + "",
            EntityDbHelper.decodeString("", "") to root + "",
            EntityDbHelper.decodeString("", "") to root + "",
            EntityDbHelper.decodeString("", "") to root + "",
            EntityDbHelper.decodeString("", "") to root + "",
            EntityDbHelper.decodeString("", "") to root + "",
            EntityDbHelper.decodeString("", "") to root + "",
            EntityDbHelper.decodeString("", "") to root + "key"
        )

        val key = theme
        for ((resId, resPath) in resList) {
            // Resources whose file is absent from the package are skipped, so a package may omit
            // some of them.
            if (!File(resPath).exists()) {
                continue
            }
            val bitmap = BackgroundUtils.decodeBitmap(context, resPath)
            // A null decode result leaves that resource uncached; the cache key joins the theme
            // string with the resource name.
            bitmap?.let {
                BitmapCache.saveBitmapToCache(
                    context, it, key + "" + resId
                )
            }
        }

        // Records the downloaded version of the theme
        val themeId = theme.substring(0, theme.indexOf(EntityDbHelper.decodeString("", ""))).toInt()
        // The theme string must hold the id before the separator and the version after it. The
        // indexOf + 1 step assumes a one-character separator. A missing separator makes substring
        // throw, and non-digit text makes toInt throw.
        val themeVersion = theme.substring(
            theme.indexOf(EntityDbHelper.decodeString("", "")) + 1
        ).toInt()

        SP.CLOUD_THEMES.putInt(
            "" + themeId, themeVersion
        )
        CloudThemeRepo.updateLatch.countDown()
        // The count is read after this listener's own countDown, so only the download that brings
        // it to zero triggers the notification.
        if (CloudThemeRepo.updateLatch.count <= 0) {
            SystemClock.elapsedRealtime()
            CoroutineScope(Dispatchers.Main).launch {
                CloudThemeRepo.notifyThemesUpdated()
            }
        }
    }

    override fun onError() {
        CloudThemeRepo.updateLatch.countDown()
    }
}
