package fonts.keyboard.fontboard.stylish.home

import android.view.View
import A5.EntityDbHelper
import M5.BaseClickListener
import app.fonts.FontEmojiManager
import fonts.keyboard.fontboard.stylish.input.data.FontShowBean

class FontItemClickListener(
    private val holder: SelectFontActivity.FontAdapter,
    private val font: FontShowBean,
    private val position: Int
) : BaseClickListener() {

    override fun onSafeClick(view: View) {
        val activity = holder.getActivity()
        try {
            if (font.selected) return
            font.selected = true
            (holder.fontItems!![holder.selectedPosition] as FontShowBean).selected = false
            holder.selectedPosition = position
            com.google.android.lib.core.log.file.FileLog.f(
                EntityDbHelper.decode("", "") + font.font.type,
                "input.log"
            )
            FontEmojiManager.Holder.INSTANCE.setSelectedByFont(activity, font.font.type)
            activity.closeWithAnimation()
        } catch (e: Exception) {
        }
    }
}
