/*
 * Records the time a screen is shown (the app's own missing tracker): resume starts the visit,
 * pause ends it; logged locally, like the analytics stand-in; nothing is sent. init follows an
 * activity's resume and pause.
 */
package tracking

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ScreenTracker {
    private var screen: String? = null
    private var resumedAt = 0L

    fun resume(name: String?) {
        screen = name
        resumedAt = SystemClock.elapsedRealtime()
        Log.d("ScreenTracker", "resume $name")
    }

    fun pause() {
        val name = screen ?: return
        Log.d("ScreenTracker", "pause $name after ${SystemClock.elapsedRealtime() - resumedAt} ms")
        screen = null
    }

    companion object {
        @JvmField
        var instance: ScreenTracker? = null

        @JvmStatic
        fun init(owner: LifecycleOwner) {
            val name = owner.javaClass.simpleName
            owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    if (instance == null) instance = ScreenTracker()
                    instance!!.resume(name)
                }

                override fun onPause(owner: LifecycleOwner) {
                    instance?.pause()
                }
            })
        }
    }
}
