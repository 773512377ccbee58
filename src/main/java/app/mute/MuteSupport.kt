package app.mute

import android.content.Context
import android.media.AudioManager

/**
 * Whether the app's sounds (ads' video audio) start muted: set up once by the splash screen from
 * the ringer mode, so a phone in silent or vibrate mode keeps them muted.
 */
object MuteSupport {
    @JvmStatic
    var muted = false
        private set

    /** Told once the mute state is known. */
    open class Callback {
        open fun onMuteState(muted: Boolean) {}
    }

    @JvmStatic
    fun setup(context: Context, callback: Callback) {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        muted = audio != null && audio.ringerMode != AudioManager.RINGER_MODE_NORMAL
        callback.onMuteState(muted)
    }
}
