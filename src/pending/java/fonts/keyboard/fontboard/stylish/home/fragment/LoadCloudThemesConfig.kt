/*
 * Loads the cloud themes configuration and passes it to CloudThemeRepo.parseCloudThemes with the
 * caller's callback. When the result is empty or loading throws, CloudThemeRepo.loadLatch is
 * counted down instead, so the load still counts as finished without any parsing.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.content.Context
import android.text.TextUtils
import app.util2.EntityDbHelper

suspend fun loadCloudThemesConfig(
    onSuccess: (List<CloudThemeRepo.CloudThemeCategory>) -> Unit,
    context: Context
) {
    try {
        EntityDbHelper.decodeString("", "")
        val result = CloudThemeRepo.loadThemesConfig()
        if (!TextUtils.isEmpty(result)) {
            CloudThemeRepo.parseCloudThemes(result, onSuccess)
        } else {
            EntityDbHelper.decodeString("", "")
            CloudThemeRepo.loadLatch.countDown()
        }
    } catch (ex: Exception) {
        EntityDbHelper.decodeString("", "")
        CloudThemeRepo.loadLatch.countDown()
    }
}

/**
 * Decodes raw downloaded content with CloudThemeRepo.decodeConfig before parsing; fromCache does
 * not change this path.
 */
private fun onConfigDownloaded(
    onSuccess: (List<CloudThemeRepo.CloudThemeCategory>) -> Unit,
    content: String,
    fromCache: Boolean
) {
    val config = CloudThemeRepo.decodeConfig(content)
    CloudThemeRepo.parseCloudThemes(config, onSuccess)
}
