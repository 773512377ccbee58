/*
 * Handles a picked theme item; null items are ignored. A custom theme model is Java-serialized,
 * Base64-encoded and saved under current_custom_theme. The adapter's selection flags are then
 * recomputed, and the whole list is redrawn.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.util.Base64

import fonts.keyboard.fontboard.stylish.common.utils.PrefsManager

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream

internal class ThemeFragmentInitListenerClosure(private val fragment: ThemeFragment): Function1<ThemeFragment.ThemeItem?, Unit> {
  override fun invoke(item: ThemeFragment.ThemeItem?) {
    if (item == null) return
    val themeModel = item.themeModel
    if (themeModel != null) {
      val context = fragment.getContext()
      if (context != null && themeModel.isCustom()) {
        try {
          val baos = ByteArrayOutputStream()
          val oos = ObjectOutputStream(baos)
          oos.writeObject(themeModel)
          // Despite the name, the value is Base64 of Java-serialized bytes, not JSON; flag 0 is
          // Base64.DEFAULT.
          val themeJson = Base64.encodeToString(baos.toByteArray(), 0)
          PrefsManager.getInstance().putString(context, "current_custom_theme", themeJson)
          oos.close()
        } catch (e: IOException) {
          e.printStackTrace()
        }
      }
    }
    val themeAdapter = fragment.themeAdapter
    if (themeAdapter != null) {
      val items = themeAdapter.items
      if (items != null) {
        // Every item is cleared first, and only items in the picked item's group can become
        // selected. Example: the pick is in group 1 with id 5. Then the item in group 1 with id 5
        // is selected, the item in group 1 with id 7 is not, and items in group 2 are not. If
        // either model is null, every item in that group is selected.
        for (themeItem in items) {
          themeItem.isSelected = false
          if (themeItem.group == item.group) {
            val themeItemModel = themeItem.themeModel
            if (themeItemModel != null && themeModel != null) {
              themeItem.isSelected = themeItemModel.getId() == themeModel.getId()
            } else {
              themeItem.isSelected = true
            }
          }
        }
        val themeAdapter1 = fragment.themeAdapter
        if (themeAdapter1 != null) {
          themeAdapter1.notifyDataSetChanged()
        }
      }
    }
  }
}
