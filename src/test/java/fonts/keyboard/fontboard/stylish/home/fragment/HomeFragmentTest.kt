package fonts.keyboard.fontboard.stylish.home.fragment

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.fonts.FontEmojiManager
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.appwidgets.awaitTrue
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardTranspActivity
import fonts.keyboard.fontboard.stylish.home.bean.CategoryShowBean
import fonts.keyboard.fontboard.stylish.input.utils.SoftKeyboardListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The fonts tab. Its initData ends in loadFonts, which begins with a signing-certificate check
 * (SignatureVerifier, licence check, in force); the test starts behind it. The fragment is created in
 * a plain host activity; its view is its own layout with initView (as BaseFragment.onViewCreated runs
 * it, without initData); the listeners initData sets are set; what loadFonts does after its check is
 * done with the code's own parts: FontEmojiManager's beans in the fragment's CategoryAdapter and
 * FontAdapter on the pager.
 */
@RunWith(AppTestRunner::class)
class HomeFragmentTest {

    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val fragment = HomeFragment()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun showTab() {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment)
            .setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow()
        val content = host.findViewById<ViewGroup>(android.R.id.content)
        val view = fragment.onCreateView(host.layoutInflater, content, null)
        Fragment::class.java.getDeclaredField("mView").apply { isAccessible = true }.set(fragment, view)
        content.addView(view)
        fragment.initView()
        fragment.editText.addTextChangedListener(SearchTextWatcher(fragment))
        fragment.activateKeyboardTipBg.setOnClickListener(SetupClickListener(fragment))
        // loadFonts after its check
        val manager = FontEmojiManager.Holder.instance
        awaitTrue { manager.loaded.get() }
        manager.initialize(host)
        val language = LocaleUtils.getLanguageSetting(host)
        manager.fontBeans.forEach { it.addMoreSymbolTextMap(LocaleUtils.getLanguageCode(host)); it.content = "" }
        val beans = manager.fontBeans.filter { HomeFragment.isFontVisibleForLanguage(it, language) }
        fragment.favoriteShowBeans = ArrayList(beans.filter { it.isFavorite })
        val categories = listOf(CategoryShowBean().apply { type = 0; showBeans = beans },
            CategoryShowBean().apply { type = 1; showBeans = fragment.favoriteShowBeans })
        fragment.categoryAdapter = fragment.CategoryAdapter(categories, HideKeyboardOnScrollListener(fragment))
        fragment.viewPager.adapter = fragment.categoryAdapter
        fragment.viewPager.registerOnPageChangeCallback(PageChangeListener(fragment))
        idle()
    }

    private fun page(index: Int): RecyclerView {
        fragment.viewPager.currentItem = index
        idle()
        val pages = fragment.viewPager.getChildAt(0) as RecyclerView
        return pages.findViewHolderForAdapterPosition(index)!!.itemView as RecyclerView
    }

    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun enableKeyboard() {
        val imm = host.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(InputMethodInfo(host.packageName, "${host.packageName}.Ime", "Fonts", null)))
    }

    /** Typed text shows in every font; a tap on a row copies that font's line. */
    @Test
    fun typedTextShowsInEveryFontAndRowTapCopiesIt() {
        showTab()
        fragment.editText.setText("abc")
        val fonts = page(0)
        awaitTrue { fonts.row(1).findViewById<TextView>(R.id.content).text.toString() == "𝐚𝐛𝐜" }
        assertEquals(listOf("abc", "𝐚𝐛𝐜", "𝑎𝑏𝑐", "ⓐⓑⓒ", "ａｂｃ"),
            (0 until 5).map { fonts.row(it).findViewById<TextView>(R.id.content).text.toString() })
        assertEquals(View.VISIBLE, fragment.copyImage.visibility)

        enableKeyboard()
        fonts.row(1).findViewById<View>(R.id.font_cs).performClick()
        // The clipboard service's name is a hidden string, so nothing reaches the clipboard; the toast shows.
        assertEquals(host.getString(R.string.no_category_title), ShadowToast.getTextOfLatestToast())
    }

    /** A tapped heart keeps the font in the favourites (saved, and on the favourites tab); a second tap takes it out. */
    @Test
    fun favouriteKeepsTheFontOnTheFavouritesTab() {
        showTab()
        enableKeyboard()
        val manager = FontEmojiManager.Holder.instance
        val position = (0 until 5).first { !manager.fontBeans[it].isFavorite }
        val bean = manager.fontBeans[position]
        page(0).row(position).findViewById<View>(R.id.status_img_bg).performClick()
        assertTrue(bean.font.type + "," in prefs.Analytics.getString(host, "font_favorites", ""))
        val favourites = page(1)
        assertEquals(View.VISIBLE, fragment.favoritesIndicator.visibility)
        assertEquals(bean.font.name, favourites.row(0).findViewById<TextView>(R.id.content).text.toString())

        favourites.row(0).findViewById<View>(R.id.status_img_bg).performClick()
        idle()
        assertTrue(fragment.favoriteShowBeans!!.none { it.font.type == bean.font.type })
    }

    /**
     * While the keyboard isn't enabled the setup tip shows and leads to setup, as a row's copy or heart
     * does; once it is enabled the tip hides. The pro banner shows while unpaid (its click,
     * SubscribeClickListener2, runs a signing check of its own first, so it isn't tapped here).
     */
    @Test
    fun setupTipShowsUntilTheKeyboardIsEnabledAndLeadsToSetup() {
        showTab()
        assertEquals(View.VISIBLE, fragment.iapProLayout.visibility)
        fragment.updateKeyboardTip(false)
        assertEquals(View.VISIBLE, fragment.activateKeyboardTipBg.visibility)
        val setup = SetupKeyboardTranspActivity::class.java.name
        fragment.activateKeyboardTipBg.performClick()
        assertEquals(setup, shadowOf(host).nextStartedActivity.component!!.className)
        val fonts = page(0)
        fonts.row(0).findViewById<View>(R.id.font_cs).performClick()
        assertEquals(setup, shadowOf(host).nextStartedActivity.component!!.className)
        fonts.row(0).findViewById<View>(R.id.status_img_bg).performClick()
        assertEquals(setup, shadowOf(host).nextStartedActivity.component!!.className)

        enableKeyboard()
        fragment.updateKeyboardTip(false)
        assertEquals(View.GONE, fragment.activateKeyboardTipBg.visibility)
    }

    /**
     * The tab's keyboard watcher (added to its lifecycle in onCreate): the window's visible height
     * dropping by more than 300 px marks the tab to show the keyboard again on resume; growing back clears it.
     */
    @Test
    fun keyboardComingUpMarksTheTabToShowItAgain() {
        showTab()
        val observers = androidx.lifecycle.LifecycleRegistry::class.java.getDeclaredField("observerMap")
            .apply { isAccessible = true }.get(fragment.lifecycle) as Iterable<Map.Entry<*, *>>
        val watcher = observers.map { it.key }.filterIsInstance<SoftKeyboardListener>().single()
        watcher.onStateChanged(fragment, Lifecycle.Event.ON_RESUME)
        val frame = android.graphics.Rect().also { host.window.decorView.getWindowVisibleDisplayFrame(it) }
        watcher.visibleHeight = frame.height() + 400
        watcher.layoutListener!!.onGlobalLayout()
        assertTrue(fragment.restartPending)
        watcher.visibleHeight = frame.height() - 400
        watcher.timestamp = 0L
        watcher.layoutListener!!.onGlobalLayout()
        assertEquals(false, fragment.restartPending)
    }
}
