package fonts.keyboard.fontboard.stylish.preview

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import billing.cache.PurchaseCache
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel
import fonts.keyboard.fontboard.stylish.diytheme.ThemeStorage
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeViewModel
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import prefs.ThemePrefs
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The theme preview as the theme tab opens it (ThemePreview.launch hands the bean to
 * TransparentActivity, which shows PreviewDialogFragment). A free theme offers Apply; a paid one
 * offers the subscription and the ad instead, and its pro button opens the subscribe screen.
 * Apply itself runs a signing check first, so it is not pressed here.
 */
@RunWith(AppTestRunner::class)
class PreviewDialogFragmentTest {

    private fun open(chargeType: Int, theme: ThemeModel? = null): Pair<TransparentActivity, PreviewDialogFragment> {
        val model = ThemeViewModel(RuntimeEnvironment.getApplication())
        val bean = model.buildThemeList(1).first { it.themeId == 4 }
        TransparentActivity.pendingTheme = bean.copy(themeChargeType = chargeType, themeModel = theme)
        val intent = Intent(RuntimeEnvironment.getApplication(), TransparentActivity::class.java)
            .putExtra("source", null as String?).putExtra("is_custom_theme", false).putExtra("theme_data_key", "theme")
        val host = Robolectric.buildActivity(TransparentActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val dialog = host.supportFragmentManager.fragments.filterIsInstance<PreviewDialogFragment>().single()
        return host to dialog
    }

    private fun PreviewDialogFragment.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun freeThemeOffersApplyPaidThemeOffersProAndAd() {
        val (_, free) = open(1)
        assertEquals(1, free.pageStatus)
        assertTrue(free.shown(R.id.tv_apply))
        assertTrue(!free.shown(R.id.ll_try_pro2) && !free.shown(R.id.ll_watch_ad2))
        // The font row and the whole preview keyboard fit in the card (its bottom row was cut off)
        val card = free.requireView().findViewById<View>(R.id.cv_keyboard)
        assertTrue(card.findViewById<View>(R.id.item_keyboard_view).bottom in 1..card.height)

        val (host, paid) = open(2)
        assertEquals(2, paid.pageStatus)
        assertTrue(paid.shown(R.id.ll_try_pro2) && paid.shown(R.id.ll_watch_ad2))
        assertTrue(!paid.shown(R.id.tv_apply))
        paid.requireView().findViewById<View>(R.id.ll_try_pro2).performClick()
        assertEquals(SubscribeActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertTrue(PreviewDialogFragment.returnedFromPurchase)
    }

    /**
     * A paid theme unlocked by an ad stays unlocked for a day under the key the unlock writes (the theme id);
     * with the subscription it opens with Apply and neither the pro nor the ad button, however old the unlock.
     */
    @Test
    fun paidThemeUnlockedWithinADayOpensWithApply() {
        val context = RuntimeEnvironment.getApplication()
        ThemePrefs.putLong(context, "4", System.currentTimeMillis() - 3600000L)
        assertEquals(1, open(2).second.pageStatus)
        ThemePrefs.putLong(context, "4", System.currentTimeMillis() - 25 * 3600000L)
        assertEquals(2, open(2).second.pageStatus)
        PurchaseCache.savePurchases(listOf("premium.weekly"))
        val subscribed = open(2).second
        assertEquals(1, subscribed.pageStatus)
        assertTrue(subscribed.shown(R.id.tv_apply))
        assertTrue(!subscribed.shown(R.id.ll_try_pro2) && !subscribed.shown(R.id.ll_watch_ad2))
    }

    /** A DIY theme on a dark background (source type 1) writes its font row in white, on pills its background shows through. */
    @Test
    fun diyThemeFontRowStaysReadable() {
        val diy = ThemeStorage.getDiyTheme(RuntimeEnvironment.getApplication()).apply { themeSourceType = 1 }
        val chip = open(1, diy).second.requireView().findViewById<ViewGroup>(R.id.fonts_root).getChildAt(0) as TextView
        assertEquals(Color.WHITE, chip.currentTextColor)
        assertTrue(Color.alpha((chip.background as GradientDrawable).color!!.defaultColor) < 255)
    }
}
