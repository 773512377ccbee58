package preload

import android.content.Context
import app.fonts.FontEmojiManager
import fonts.keyboard.fontboard.stylish.common.utils.AppExecutors

/**
 * The setup dialog's preload: builds the keyboard's font list (selected font, favourites,
 * unlocked fonts) off the main thread.
 */
object ResourcePreloader {
    @JvmStatic
    fun preload(context: Context) {
        val appContext = context.applicationContext
        AppExecutors.execute { FontEmojiManager.Holder.INSTANCE.initialize(appContext) }
    }
}
