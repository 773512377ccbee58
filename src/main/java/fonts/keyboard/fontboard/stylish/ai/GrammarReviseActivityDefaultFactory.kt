/*
 * Wraps an activity as a zero-argument function that returns its default
 * ViewModelProvider.Factory, read on each call rather than at construction.
 */
package fonts.keyboard.fontboard.stylish.ai

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class GrammarReviseActivityDefaultFactory(activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
	private val activity = activity
	override fun invoke(): ViewModelProvider.Factory {
		return activity.defaultViewModelProviderFactory
	}
}
