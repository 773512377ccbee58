package prefetch

import android.content.Context
import app.fonts.FontEmojiManager

/**
 * The setup dialog's prefetch: loads the fonts, emoji and kaomoji the keyboard shows, so they are
 * ready when the keyboard first opens.
 */
object DataPrefetcher {
    @JvmStatic
    fun prefetch(context: Context) {
        FontEmojiManager.Holder.INSTANCE.loadData(context.applicationContext)
    }
}
