/*
 * Handles two kinds of result, chosen by type. Type 0 receives a picked theme bean. It stores the
 * theme in the view model, saves it as Base64 of its Java serialization under
 * "current_custom_theme", and refreshes the selected flag of every adapter item. Any other type
 * receives a list of beans. A non-empty list builds the adapter and a two-column grid and passes
 * the first selected index to z0. An empty list hides the content and shows the banner instead.
 */
package fonts.keyboard.fontboard.stylish.mytheme

import android.util.Base64
import androidx.recyclerview.widget.GridLayoutManager
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment as ThemeConfigs
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import prefs.ThemeStore as PrefsHelper

class MyThemeCallback(private val activity: MyThemeActivity, private val type: Int) :
    (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (type) {
            0 -> {
                // A null bean or one without a theme model leaves everything unchanged.
                val it = data as ThemeConfigs.ThemeShowBean?
                val selectedTheme = it?.themeModel
                if (selectedTheme != null) {
                    activity.viewModel.selectedTheme = selectedTheme

                    try {
                        val outputStream = ByteArrayOutputStream()
                        val objectOutputStream = ObjectOutputStream(outputStream)
                        // A ThemeModel that is not Serializable throws NotSerializableException,
                        // an IOException, which is caught; nothing is stored, but the list is
                        // still refreshed below.
                        objectOutputStream.writeObject(selectedTheme)
                        val serializedObject = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
                        PrefsHelper.getInstance().putString(activity, "current_custom_theme", serializedObject)
                        objectOutputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    // 更新列表
                    val items = activity.adapter?.datas
                    if (items != null) {
                        items.forEach { obj ->
                            val item = obj as ThemeConfigs.ThemeShowBean
                            // Recomputing every flag clears the previously selected item as well
                            // as marking the new one.
                            item.selected = item.themeModel?.id == selectedTheme.id
                        }
                        activity.adapter?.let { adapter ->
                            adapter.notifyItemRangeChanged(0, adapter.itemCount)
                        }
                    }
                }
            }

            else -> {
                val data = data as List<ThemeConfigs.ThemeShowBean>
                if (data.isNotEmpty()) {
                    val viewModel = activity.viewModel
                    val itemHeight = viewModel.gridHelper.value.getKeyboardHeight(10, viewModel.getContext())
                    val keyboard = viewModel.gridHelper.value.buildKeyboard(10, viewModel.getContext())
                    val keyboardShowBean = ThemeConfigs.KeyboardShowBean(itemHeight, keyboard)
                    activity.adapter = ThemeListAdapter(activity, data, keyboardShowBean, ThemeItemClickListener(activity))
                    val layoutManager = GridLayoutManager(activity, 2)
                    layoutManager.spanSizeLookup = MyThemeSpanSizeLookup(activity)
                    activity.recyclerView.layoutManager = layoutManager
                    activity.recyclerView.adapter = activity.adapter
                    activity.recyclerView.itemAnimator = null

                    // Stays -1 when no bean is selected, and that -1 is passed on unchanged.
                    var selectAt = -1
                    for (i in data.indices) {
                        if (data[i].selected) {
                            selectAt = i
                            break
                        }
                    }
                    activity.recyclerView.layoutManager?.scrollToPosition(selectAt)

                    // Posting defers the removal to a later pass of the view's message queue,
                    // after the adapter and layout manager set above.
                    activity.recyclerView.post { activity.previewHelper?.removeDummyItems() }
                } else {
                    // An empty list means there are no saved custom themes to show.
                    activity.setContentVisible(false)
                    activity.bannerHelperLazy.value.visibility = android.view.View.VISIBLE
                }
            }
        }
    }
}
