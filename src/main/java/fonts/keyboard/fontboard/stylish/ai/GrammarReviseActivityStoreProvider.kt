/*
 * Defers lookup of the activity's ViewModelStore until invoke, so each call reads the activity's
 * store at that moment.
 */
package fonts.keyboard.fontboard.stylish.ai

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class GrammarReviseActivityStoreProvider(activity: ComponentActivity) : Function0<ViewModelStore> {
	private val activity = activity
	override fun invoke(): ViewModelStore {
		return activity.viewModelStore
	}
}
