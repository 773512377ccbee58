/*
 * Click handler whose actionType picks one of five panel actions. Type 0 builds the settings grid:
 * it refills the shared AaContentRepository title list and derives eight AaContentBean entries
 * from it and the parallel itemTypes and icon lists. It then drops the auto-correct or QWERTY
 * entry according to settings and binds the rest onto the grid's existing item views, sized for
 * orientation and size level. Type 1 dismisses the rate prompt and records the time, type 2 starts
 * AI, type 3 scrolls the active list to the top, and any other type returns to the input keyboard.
 */
package app.diacritics

import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.preference.PreferenceManager
import android.view.ContextThemeWrapper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import settings.AutoCorrectSettings
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.common.utils.RateDialogHelper
import fonts.keyboard.fontboard.stylish.databinding.ItemAaItemViewBinding
import fonts.keyboard.fontboard.stylish.input.data.AaContentRepository
import fonts.keyboard.fontboard.stylish.input.data.bean.AaContentBean
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardTheme
import fonts.keyboard.fontboard.stylish.view.KeyboardAaItemView
import listeners.AaItemClickListener
import settings.Analytics
import settings.ThemeStore
import tasks.PanelTask
import java.util.ArrayList

class PanelViewClick(val panel: PanelController, val actionType: Int) : BaseClickListener() {
    override fun onClick(view: View?) {
        val panel = panel
        when (actionType) {
            0 -> {
                // Hides the input view and retitles the top-right text before filling the grid.
                // The grid fill is skipped when aaContentView is null.
                val p = panel
                p.setInputVisible(false)
                p.aaTopRightTv?.text = p.context.getString(R.string.main_setting)
                val view = p.aaContentView
                if (view != null) {
                    val content: MutableList<AaContentBean> = ArrayList()
                    val context = p.context
                    val language: String = LocaleUtils.getLanguageSetting(context)
                    val autoCorrection: Boolean =
                        AutoCorrectSettings.AutoCorrectSettingsHolder.isEnabled(context)
                    // QWERTY is offered only when the language setting is not in
                    // AaContentRepository.languages. A match clears showQwerty and stops the scan.
                    var showQwerty = true
                    val codes: Iterator<String> = AaContentRepository.languages.iterator()
                    while (codes.hasNext()) {
                        val code = codes.next()
                        if ((code) == language) {
                            showQwerty = false
                            break
                        }
                    }

                    // The shared list is cleared first so repeated clicks do not append further
                    // titles. Afterwards it holds exactly eight titles whose indices line up with
                    // the itemTypes and iconResIds used in the loop below.
                    AaContentRepository.items.clear()
                    val titleList: MutableList<String> = AaContentRepository.items
                    titleList.add(context.getString(2132017206))
                    titleList.add(context.getString(2132017679))
                    titleList.add(context.getString(2132017644))
                    titleList.add(context.getString(2132017464))

                    titleList.add(context.getString(2132017217))

                    titleList.add(context.getString(2132017426))
                    titleList.add(context.getString(2132017688))
                    titleList.add(context.getString(2132017370))
                    // Colors and icons are resolved through a wrapper themed with the current
                    // keyboard theme's classify style, so they follow that style rather than the
                    // plain context's theme.
                    val wrapper = ContextThemeWrapper(context, KeyboardTheme.getKeyboardTheme(context).classify)
                    try {
                        // Default shared preferences are attached to the repository lazily, only
                        // when none are set yet.
                        if (AaContentRepository.preferences == null) {
                            AaContentRepository.preferences =
                                PreferenceManager.getDefaultSharedPreferences(context)
                        }
                    } catch (e: Exception) {
                    }
                    // selected decides how the auto-correct item is drawn, while autoCorrection,
                    // read earlier from the holder, decides whether that item is removed below.
                    val selected: Boolean = AutoCorrectSettings.isEnabled(context)
                    ContextCompat.getColor(context, R.color.keyboard_setting_item_bg)
                    ContextCompat.getColor(context, R.color.keyboard_setting_item_text)
                    val provider: ThemeStore = ThemeStore.current()
                    // The title at index 2 follows the layout mode: modes 2 and 3 swap in other
                    // strings, while mode 1 and any other mode keep the string added above.
                    when (provider.getLayoutMode(context)) {
                        1 -> {
                            titleList[2] = context.getString(2132017644)
                        }
                        2 -> {
                            titleList[2] = context.getString(2132017645)
                        }

                        3 -> {
                            titleList[2] = context.getString(2132017224)
                        }

                    }
                    val bgColor: Int
                    val titleColor: Int
                    val iconResIds: List<Int>
                    if (KeyboardTheme.getKeyboardTheme(context).theme == 4) {
                        bgColor = AaContentRepository.getItemBackgroundColor(wrapper)
                        titleColor = AaContentRepository.getItemTextColor(wrapper)
                        iconResIds = AaContentRepository.resolveIconResIds(wrapper)
                    } else {
                        bgColor = AaContentRepository.getItemBackgroundColor(wrapper)
                        titleColor = AaContentRepository.getItemTextColor(wrapper)
                        iconResIds = AaContentRepository.resolveIconResIds(wrapper)
                    }
                    // Exactly eight beans are built, so itemTypes, iconResIds and titleList must
                    // each have at least eight entries or indexing throws.
                    for (i in 0..7) {
                        val bean = AaContentBean()
                        bean.titleColor = (titleColor)
                        // When auto-correct is on, its item uses the selected icon, the highlight
                        // text color and the selected flag; the flag later picks the selected
                        // background. Otherwise the item takes its icon from iconResIds like every
                        // other item.
                        if ((AaContentRepository.itemTypes[i]) == AaContentRepository.AaItemType.AUTO_CORRECT) {
                            if (selected) {
                                bean.resId = R.drawable.ic_auto_correct_selected
                                bean.titleColor = ContextCompat.getColor(
                                    context, R.color.fonts_aa_setting_color
                                )
                                bean.selected = true

                            } else {
                                bean.resId = (iconResIds[i])
                            }
                        } else {
                            bean.resId = (iconResIds[i])
                        }
                        bean.title = (titleList[i])
                        bean.bgColor = (bgColor)
                        bean.type = (AaContentRepository.itemTypes[i])


                        content.add(bean)
                    }
                    // remove takes out the first element equal to a fresh bean whose only set
                    // field is type. Whether anything is removed therefore depends on
                    // AaContentBean's equals.
                    if (autoCorrection) {
                        val bean = AaContentBean()
                        bean.type = (AaContentRepository.AaItemType.AUTO_CORRECT)

                        content.remove(bean)
                    }
                    if (!showQwerty) {
                        val bean = AaContentBean()
                        bean.type = (AaContentRepository.AaItemType.QWERTY)


                        content.remove(bean)
                    }
                    // Only as many beans as there are item views are bound. With seven beans and
                    // eight views, views 0 to 6 are filled and view 7 is hidden below.
                    val contentSize: Int = content.size
                    val itemViews: List<View> = view.itemViews
                    val n = Math.min(contentSize, itemViews.size)
                    for (i in 0 until n) {
                        val content3 = content[i]
                        val itemView = itemViews[i] as KeyboardAaItemView
                        // Portrait uses dp_60 for the background square and dp_36 for the icon.
                        // Landscape picks smaller sizes from the size level, and a smaller pair
                        // again when the shorter screen side is exactly 480 pixels. Size levels
                        // other than 0, 1 and 2 keep the portrait sizes.
                        var width = itemView.context.resources
                            .getDimensionPixelSize(R.dimen.dp_60)
                        var iconSize = itemView.context.resources
                            .getDimensionPixelSize(R.dimen.dp_36)
                        if (itemView.context.resources.configuration.orientation
                            == Configuration.ORIENTATION_PORTRAIT
                        ) {
                            width = itemView.context.resources
                                .getDimensionPixelSize(R.dimen.dp_60)
                            iconSize = itemView.context.resources
                                .getDimensionPixelSize(R.dimen.dp_36)
                        } else {
                            // The shorter of width and height is compared, so the check gives the
                            // same result whichever way the display metrics report the landscape
                            // screen.
                            val size = Math.min(
                                itemView.context.resources.displayMetrics.widthPixels,
                                itemView.context.resources.displayMetrics.heightPixels
                            )
                            val `object` = ThemeStore.current()
                            when (`object`.getSizeLevel(itemView.context)) {
                                0 -> {
                                    if (size == 480) {
                                        width = itemView.context.resources
                                            .getDimensionPixelSize(R.dimen.dp_38)
                                        iconSize = itemView.context.resources
                                            .getDimensionPixelSize(R.dimen.dp_23)
                                    } else {
                                        width = itemView.context.resources
                                            .getDimensionPixelSize(R.dimen.dp_46)
                                        iconSize = itemView.context.resources
                                            .getDimensionPixelSize(R.dimen.dp_28)
                                    }
                                }
                                // For example, size level 1 on a landscape screen whose shorter
                                // side is 720 pixels gives dp_50 and dp_30.
                                1 -> {
                                    if (size == 480) {
                                        width = itemView.context.resources
                                            .getDimensionPixelSize(R.dimen.dp_42)
                                        iconSize = itemView.context.resources
                                            .getDimensionPixelSize(R.dimen.dp_26)
                                    } else {
                                        width = itemView.context.resources
                                            .getDimensionPixelSize(R.dimen.dp_50)
                                        iconSize = itemView.context.resources
                                            .getDimensionPixelSize(R.dimen.dp_30)
                                    }
                                }

                                2 -> {
                                    if (size == 480) {
                                        width = itemView.context.resources
                                            .getDimensionPixelSize(R.dimen.dp_30)
                                        iconSize = itemView.context.resources
                                            .getDimensionPixelSize(R.dimen.dp_18)
                                    } else {
                                        width = itemView.context.resources
                                            .getDimensionPixelSize(R.dimen.dp_38)
                                        iconSize = itemView.context.resources
                                            .getDimensionPixelSize(R.dimen.dp_23)
                                    }
                                }

                            }
                        }
                        // width sets both sides of the background and iconSize both sides of the
                        // icon, so each is drawn as a square.
                        val binding: ItemAaItemViewBinding = itemView.binding
                        val lp1 = binding.contentIvBg.layoutParams
                        lp1.width = width
                        lp1.height = width
                        binding.contentIvBg.layoutParams = lp1
                        val lp2 = binding.contentIv.layoutParams
                        lp2.width = iconSize
                        lp2.height = iconSize
                        binding.contentIv.layoutParams = lp2
                        itemView.setIcon(content3.resId)
                        itemView.setText(content3.title)
                        itemView.setTextColor(content3.titleColor)

                        val bgColor2 = content3.bgColor
                        val isSelected = content3.selected
                        // The selected bean gets the selected background drawable and the others
                        // the normal one; either is tinted with the bean's bgColor.
                        if (itemView.context != null) {
                            try {
                                val bgDrawable: GradientDrawable
                                if (isSelected) {
                                    val gradientDrawable1 = ResourcesCompat.getDrawable(
                                        itemView.resources,
                                        R.drawable.aa_content_item_bg_light_selected,
                                        itemView.context.theme
                                    ) as GradientDrawable
                                    bgDrawable = gradientDrawable1
                                } else {
                                    val gradientDrawable2 = ResourcesCompat.getDrawable(
                                        itemView.resources,
                                        R.drawable.aa_content_item_bg_light,
                                        itemView.context.theme
                                    ) as GradientDrawable
                                    bgDrawable = gradientDrawable2
                                }
                                bgDrawable.setColor(bgColor2)
                                binding.contentIvBg.background = bgDrawable
                            } catch (e: Exception) {
                            }
                        }
                        // The item type is kept as the view's tag, and AaItemClickListener
                        // receives the grid and the bound bean.
                        itemView.tag = content3.type
                        itemView.visibility = View.VISIBLE
                        itemView.setOnClickListener(
                            AaItemClickListener(view, content3)
                        )
                    }
                    // Views without a bean are made INVISIBLE, which hides them but keeps their
                    // place in the layout.
                    val itemCount = itemViews.size
                    for (i in n until itemCount) {
                        (itemViews[i]).visibility = View.INVISIBLE
                    }
                }
                // The grid area is shown after refreshPanel. PanelTask(p, 5) is posted to the top
                // view's message queue, so it runs only after this click handler has returned.
                p.refreshPanel()
                p.aaContentTop.visibility = View.VISIBLE
                p.aaContentView!!.visibility = View.VISIBLE
                p.aaContentTop.post(PanelTask(p, 5))
            }

            1 -> {
                val p = panel
                // Hides the rate prompt, keeps the current time in RateDialogHelper.lastPromptTime
                // and persists the same value under show_rate_time before sending
                // show_rate_action.
                p.rateLayout.visibility = View.GONE
                RateDialogHelper.lastPromptTime = System.currentTimeMillis()
                Analytics.putLong(p.context, "show_rate_time", RateDialogHelper.lastPromptTime)
                p.sendAction("show_rate_action")

            }

            2 -> {
                panel.startAi()
            }

            3 -> {
                val p = panel
                // Scrolls the list that matches the current mode: fonts for mode 0 and kaomoji for
                // mode 1. Other modes do nothing, and a null list is skipped.
                when (p.mode) {
                    0 -> p.fontRecyclerView?.scrollToPosition(0)
                    1 -> p.kaomojiRecyclerView?.scrollToPosition(0)
                }
            }

            else -> {
                // Returns to the input keyboard: mode 0, input shown, fonts and AI hidden, then
                // resetPanel.
                val p = panel
                p.mode = 0
                p.setInputVisible(true)
                p.setFontsVisible(false)
                p.setAiVisible(false)
                p.resetPanel()
            }
        }
    }
}
