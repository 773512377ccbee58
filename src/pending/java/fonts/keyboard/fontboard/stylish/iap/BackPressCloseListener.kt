/*
 * Turns back presses on the subscribe screen into a close-button click.
 */
package fonts.keyboard.fontboard.stylish.iap

import androidx.activity.OnBackPressedCallback

internal class BackPressCloseListener(private val activity: SubscribeActivityNew) :
    (OnBackPressedCallback) -> Unit {

    override fun invoke(callback: OnBackPressedCallback) {
        activity.ivClose.value.performClick()
        // Left enabled so later back presses arrive here too.
        callback.isEnabled = true
    }
}
