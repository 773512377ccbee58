/*
 * Handles two panel taps chosen by actionType. Type 0 switches the panel to kaomoji mode. Only on
 * that panel's first such tap, it builds the shared FontEmojiManager.fonts list, made of a recent
 * group followed by each stored group. It then attaches a horizontal RecyclerView adapter and a
 * ViewPager adapter to that list and registers ScrollVisibilityListener and PageChangeListener on
 * them. Any other type hides the keyboard and opens CustomActivityInstance.
 */
package app.diacritics

import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fonts.FontEmojiManager
import app.fonts.picker.KaomojiAdapter
import app.fonts.picker.KaomojiGroupAdapter
import crypto.StringCipher
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils
import fonts.keyboard.fontboard.stylish.home.activity.CustomActivityInstance
import fonts.keyboard.fontboard.stylish.input.data.bean.Kaomoji
import fonts.keyboard.fontboard.stylish.input.data.bean.KaomojiBean
import fonts.keyboard.fontboard.stylish.input.data.bean.KaomojiShowBean
import functions.ValueProvider
import settings.Analytics
import settings.ThemeStore
import java.io.Serializable
import java.util.ArrayList

class KaomojiTapAction(val panel: PanelController, val actionType: Int) : ValueProvider {
    override fun invoke(): Any? {
        val panel = panel
        when (actionType) {
            0 -> {
                val c = panel
                com.google.android.lib.core.log.file.FileLog.f("click kaomoji", "input.log")
                kotlin.reflect.o_2.L(c.context, "keyboard", "click_kaomoji")
                c.mode = 1
                c.setInputVisible(false)
                c.setFontsVisible(true)
                c.refreshPanel()
                // isLoaded guards the adapter and listener setup so it runs once per panel; later
                // taps only switch the visible views, refresh and call onKaomojiShown.
                if (!c.isLoaded) {
                    c.isLoaded = true
                    val m = FontEmojiManager.SingletonHolder.INSTANCE
                    val context = c.context
                    val store = m.kaomojiStore
                    try {
                        // The list lives on the singleton, so it is built only when no earlier
                        // call has built it, and a later panel reuses the existing list.
                        if (m.fonts == null) {
                            // Both values are read from stored settings with an empty-string
                            // default; pendingKeys is then split on commas to find the recent
                            // kaomoji keys.
                            m.fontsKey = Analytics.getString(context, "kaomoji_unlock", "")
                            m.pendingKeys = Analytics.getString(context, "kaomoji_recent", "")
                            store.loadKaomojis(context)
                            m.fonts = ArrayList<Any?>()
                            val kaomojiShowBean = KaomojiShowBean()
                            val recentKaomojis: MutableList<Kaomoji?> = ArrayList()
                            // Empty segments and keys that findKaomoji cannot resolve are skipped.
                            // For example, "a,,b" where only "a" is known yields a recent group
                            // holding one kaomoji.
                            if (!TextUtils.isEmpty(m.pendingKeys)) {
                                val keys = m.pendingKeys.split(",").toTypedArray()
                                for (key in keys) {
                                    if (!TextUtils.isEmpty(key)) {
                                        val kaomoji = store.findKaomoji(key)
                                        if (kaomoji != null) {
                                            recentKaomojis.add(kaomoji)
                                        }
                                    }
                                }
                            }

                            // The recent group is added first with showType 1, even when it holds
                            // no kaomojis, so stored groups start at index 1 in fonts.
                            val kaomojiBean = KaomojiBean()
                            kaomojiBean.type = "recent"
                            kaomojiBean.kaomojis = recentKaomojis

                            kaomojiShowBean.kaomojiBean = kaomojiBean
                            kaomojiShowBean.showType = 1
                            kaomojiShowBean.unlockKaomoji = true
                            m.fonts.add(kaomojiShowBean)

                            // Each non-null stored group gets its own entry, and only the group at
                            // store index 0 is marked selected. With three stored groups, fonts
                            // ends with four entries and index 1 is selected.
                            for (i in 0 until store.kaomojis.size) {
                                val k = store.kaomojis[i] as KaomojiBean?
                                if (k != null) {
                                    val showBean = KaomojiShowBean()
                                    showBean.kaomojiBean = k
                                    showBean.selected = i == 0
                                    showBean.unlockKaomoji = true
                                    m.fonts.add(showBean)
                                }
                            }
                        }

                    } catch (e: Exception) {

                    }
                    // Both adapters are given the same fonts list, and each gets its own
                    // ControllerRef to this panel.
                    val fonts = FontEmojiManager.SingletonHolder.INSTANCE.fonts
                    c.kaomojiRecyclerView!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    c.kaomojiAdapter = KaomojiAdapter(fonts, ControllerRef(c))
                    c.kaomojiRecyclerView!!.adapter = c.kaomojiAdapter

                    c.kaomojiRecyclerView!!.addOnScrollListener(ScrollVisibilityListener(c))
                    c.groupAdapter = KaomojiGroupAdapter(fonts,ControllerRef(c) )

                    c.groupAdapter!!.title = c.context.getString(2132017600)
                    c.kaomojiViewPager!!.adapter = c.groupAdapter
                    c.kaomojiViewPager!!.registerOnPageChangeCallback(PageChangeListener(c))
                    // A selected position above 2 is scrolled into view in the strip. A negative
                    // position falls back to 1, the first stored group in fonts, before the pager
                    // is set without animation.
                    var selectedPosition = c.kaomojiAdapter!!.selectedPosition
                    if (selectedPosition > 2) {
                        c.kaomojiRecyclerView!!.smoothScrollToPosition(selectedPosition)
                        c.kaomojiRecyclerView!!.scrollToPosition(selectedPosition)
                    }
                    selectedPosition = if (selectedPosition >= 0) selectedPosition else 1
                    c.kaomojiViewPager!!.setCurrentItem(selectedPosition, false)
                }
                // Runs on every kaomoji tap, after the one-time setup.
                c.onKaomojiShown()
                return null
            }
            else -> {
                val panel = panel
                kotlin.reflect.o_2.L(panel.context, "keyboard", "click_theme")
                ThemeStore.current()
                // Stores 1 under keyboard_diy_theme_clicked_red_dot before hiding the input view
                // and launching the theme activity.
                Analytics.putInt(panel.context, 1, "keyboard_diy_theme_clicked_red_dot")
                try {
                    panel.inputService.requestHideSelf(0)
                    val intent = Intent(panel.context, CustomActivityInstance::class.java)
                    // Extra keys are stored encoded
                    intent.putExtra(StringCipher.decrypt("B2QBdGdjGXMubw9fTGgfbWU=", "PkwfGMoi"), null as Serializable?)
                    intent.putExtra(StringCipher.decrypt("S287cjRl", "6pMa09FY"), "icon")
                    // FLAG_ACTIVITY_NEW_TASK lets the launch work when panel.context is not an
                    // activity context. A failure while hiding or starting is printed, and the tap
                    // still returns null.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ActivityUtils.startActivity(panel.context, intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                kotlin.reflect.o_2.J(panel.context, "keyboard_custom", "keyboard", "custom3")
                return null
            }
        }
    }
}
