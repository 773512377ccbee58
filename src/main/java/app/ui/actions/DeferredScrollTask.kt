package app.ui.actions

import android.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.diacritics.PanelController
import app.fonts.FontEmojiManager
import app.fonts.picker.EmojiCategoryAdapter
import app.fonts.picker.EmojiGroupAdapter
import fonts.keyboard.fontboard.stylish.common.utils.KeyboardStatusChecker
import fonts.keyboard.fontboard.stylish.input.data.bean.EmojiShowBean
import prefs.Analytics

/**
 * Work posted to run after a layout change, picked by kind. Kind 3 (KeyboardStatusChecker's
 * delayed hide): hides the soft keyboard of the activity a second time, after the window has
 * settled, in case focus brought it back. Kind 5 (the keyboard's emoji panel, just shown): builds
 * the emoji pages (Recent first, from the "emoji_recent" keys) and the category strip (share
 * first), keeps the two in step and opens the first non-empty page.
 */
class DeferredScrollTask(private val target: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> (target as? FragmentActivity)?.let { KeyboardStatusChecker.hideKeyboard(it) }
            5 -> (target as? PanelController)?.let { showEmojiPanel(it) }
        }
    }

    private fun showEmojiPanel(panel: PanelController) {
        val pager = panel.emojiViewPager ?: return
        val context = panel.context
        val manager = FontEmojiManager.Holder.INSTANCE
        manager.emojiStore.load(context)
        if (manager.emojiBeans == null) {
            manager.recentEmojiKeys = Analytics.getString(context, "emoji_recent", "")
            manager.computeRecentEmojiCount(context as ContextThemeWrapper, pager.height)
            manager.buildEmojiBeans(context)
        }
        val groupAdapter = EmojiGroupAdapter()
        groupAdapter.beans = manager.emojiBeans
        groupAdapter.listener = PanelController.EmojiPanelListener(panel)
        panel.emojiGroupAdapter = groupAdapter
        pager.adapter = groupAdapter

        val categoryAdapter = EmojiCategoryAdapter()
        val categories = ArrayList<Any?>()
        categories.add(EmojiShowBean().apply { showType = 1 })
        categories.addAll(manager.emojiBeans)
        categoryAdapter.beans = categories
        categoryAdapter.listener = PanelController.EmojiCategoryListener(panel)
        panel.emojiRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            it.adapter = categoryAdapter
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                categoryAdapter.getBean(categoryAdapter.selectedIndex)?.selected = false
                categoryAdapter.getBean(position + 1)?.selected = true
                categoryAdapter.selectedIndex = position + 1
                categoryAdapter.notifyDataSetChanged()
            }
        })
        val recent = manager.emojiBeans[0] as EmojiShowBean
        val recentEmpty = recent.emoji?.emojis.isNullOrEmpty()
        pager.setCurrentItem(if (recentEmpty && manager.emojiBeans.size > 1) 1 else 0, false)
    }
}
