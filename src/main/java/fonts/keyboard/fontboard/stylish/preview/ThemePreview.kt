package fonts.keyboard.fontboard.stylish.preview

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.diytheme.ThemeActionRegistry
import fonts.keyboard.fontboard.stylish.diytheme.ViewLookupFunction
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment

/**
 * Launches theme preview dialog.
 */
class ThemePreview(
    @JvmField val activity: FragmentActivity,
    @JvmField val isCustomTheme: Boolean,
    @JvmField val themeDataKey: String,
    @JvmField val source: String?,
    callback: (ThemeFragment.ThemeShowBean) -> Unit,
    @JvmField val onFinished: ViewLookupFunction?
) {
    init {
        ThemeActionRegistry.callbacks[themeDataKey] = callback
        activity.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            // The registered callback lives as long as the activity that shows the previews
            override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
                ThemeActionRegistry.callbacks.remove(themeDataKey)
            }
        })
    }

    fun launch(showBean: ThemeFragment.ThemeShowBean) {
        val activity = activity
        if (!ViewFinder.isActivityAlive(activity)) {
            return
        }
        val isCustomTheme = isCustomTheme
        val dataKey = themeDataKey
        val source = source
        try {
            val intent = Intent(activity, TransparentActivity::class.java)
            TransparentActivity.pendingTheme = showBean
            intent.putExtra("source", source)
            intent.putExtra("is_custom_theme", isCustomTheme)
            intent.putExtra("theme_data_key", dataKey)
            activity.startActivity(intent)
        } catch (e: Exception) {
            TransparentActivity.pendingTheme = null
        }
        activity.overridePendingTransition(0, 0)
        onFinished?.invoke()
    }

    /**
     * My Themes calls this once its grid is shown. The helper holds no list entries of its own
     * (the grid's trailing placeholder belongs to the list), so nothing is dropped.
     */
    fun removeDummyItems() {}
}
