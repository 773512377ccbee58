/*
 * Ties a keyboard layout listener to an activity's lifecycle. On resume it attaches a
 * SoftKeyboardLayoutListener to the window's decor view, and on pause it detaches the listener and
 * clears visibleHeight and timestamp. On destroy it also drops the callback and the view and
 * unregisters itself. decorView is kept so the listener is removed from the same view tree it was
 * added to, and resumed is true only between resume and pause.
 */
package fonts.keyboard.fontboard.stylish.input.utils

import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.diacritics.SoftKeyboardLayoutListener

class SoftKeyboardListener(@JvmField val activity: FragmentActivity) : LifecycleEventObserver {

    @JvmField var decorView: View? = null
    @JvmField var visibleHeight = 0
    @JvmField var callback: KeyboardCallback? = null
    var layoutListener: SoftKeyboardLayoutListener? = null
    @JvmField var resumed = false
    @JvmField var timestamp = 0L

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val activity = this.activity
        var decorView: View? = null
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                resumed = true
                try {
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        val window = activity.window
                        if (window != null) {
                            decorView = window.decorView
                        }
                        // decorView is stored before the null check, so a missing window also
                        // clears any view kept from an earlier resume.
                        this.decorView = decorView
                        if (decorView == null) {
                            return
                        }
                        layoutListener = SoftKeyboardLayoutListener(this)
                        val viewTreeObserver: ViewTreeObserver? = decorView.viewTreeObserver
                        viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
                    }
                } catch (e: Exception) {
                    // Attaching the layout listener is best effort
                }
            }

            Lifecycle.Event.ON_PAUSE -> {
                resumed = false
                removeLayoutListener()
                // These are cleared on pause so no values from before the pause carry into the
                // next resume.
                visibleHeight = 0
                timestamp = 0L
            }

            Lifecycle.Event.ON_DESTROY -> {
                removeLayoutListener()
                callback = null
                this.decorView = null
                // Unregistering here stops further lifecycle events from reaching this observer
                // once its lifecycle owner is gone.
                source.lifecycle.removeObserver(this)
            }

            else -> return
        }
    }

    fun removeLayoutListener() {
        try {
            val listener = layoutListener
            if (listener != null) {
                val view = decorView
                if (view != null) {
                    val viewTreeObserver: ViewTreeObserver? = view.viewTreeObserver
                    viewTreeObserver?.removeOnGlobalLayoutListener(listener)
                }
            }
            // The reference is cleared even when decorView is null, so a later call does nothing.
            layoutListener = null
        } catch (e: Exception) {
            // Detaching the layout listener is best effort
        }
    }

    /** Told when the soft keyboard comes up or goes away. */
    interface KeyboardCallback {
        fun onKeyboardShown()
        fun onKeyboardHidden()
    }
}
