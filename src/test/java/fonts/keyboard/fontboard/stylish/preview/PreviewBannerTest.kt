package fonts.keyboard.fontboard.stylish.preview

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import app.ads.PreviewBannerAdManager
import billing.cache.PurchaseCache
import com.google.android.lib.core.AppContextHolder
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Preview banner: a free theme's preview (opened as the theme tab opens it, through TransparentActivity)
 * requests the preview banner (on a screen wider than 480 px, as the banner managers require), and once it has loaded the preview puts it in its ad slot.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "xxhdpi")
class PreviewBannerTest {
    @Test
    fun freeThemePreviewShowsTheBanner() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.appContext = app
        PurchaseCache.savePurchases(emptyList())
        PreviewBannerAdManager.instance = null
        val bean = ThemeViewModel(app).buildThemeList(1).first { it.themeId == 4 }
        TransparentActivity.pendingTheme = bean.copy(themeChargeType = 1)
        val intent = Intent(app, TransparentActivity::class.java)
            .putExtra("source", null as String?).putExtra("is_custom_theme", false).putExtra("theme_data_key", "theme")
        val host = Robolectric.buildActivity(TransparentActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val preview = host.supportFragmentManager.fragments.filterIsInstance<PreviewDialogFragment>().single()

        val slot = preview.requireView().findViewById<ViewGroup>(R.id.preview_ad_layout)
        assertEquals(1, slot.childCount)
        assertEquals("Ad", (slot.getChildAt(0) as TextView).text.toString())
    }
}
