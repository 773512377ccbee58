package fonts.keyboard.fontboard.stylish.home

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.contextaware.ContextAwareHelper
import androidx.savedstate.SavedStateRegistryController

/**
 * Guide, Main and Language check the signing certificate in onCreate right after their base
 * class has built the screen, and an unsigned build halts there. Tests start behind the check:
 * the activity is attached but not created, its host parts (fragment host, AppCompat delegate)
 * get their (empty) saved state and are told the context is available as ComponentActivity.onCreate
 * would, and the test then
 * builds the screen through the activity's own layout and init methods.
 */
fun <T : Activity> attachHost(activity: T): T {
    val saved = ComponentActivity::class.java.getDeclaredField("savedStateRegistryController")
    saved.isAccessible = true
    (saved.get(activity) as SavedStateRegistryController).performRestore(null)
    val field = ComponentActivity::class.java.getDeclaredField("contextAwareHelper")
    field.isAccessible = true
    (field.get(activity) as ContextAwareHelper).dispatchOnContextAvailable(activity)
    return activity
}
