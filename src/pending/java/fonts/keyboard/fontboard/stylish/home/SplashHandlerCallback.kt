/*
 * Handles SplashActivity's handler messages. A start-app message re-checks launch state, while a
 * delayed-start message first sets focusPending and then re-checks. Every message is reported as
 * handled, including unknown ones.
 */
package fonts.keyboard.fontboard.stylish.home

import android.os.Handler
import android.os.Message

class SplashHandlerCallback(
    val activity: SplashActivity,
) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == activity.MSG_START_APP) {
            activity.checkLaunchState()
        }
        if (msg.what == activity.MSG_START_APP_DELAYED) {
            activity.focusPending = true
            activity.checkLaunchState()
        }
        return true
    }
}
