/*
 * Supplies the CreationExtras for a ViewModel lookup by preferring an optional caller-supplied
 * producer over the activity's own default extras.
 */
package fonts.keyboard.fontboard.stylish.ai

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class GrammarReviseActivityExtrasProvider(extrasProducer: Function0<CreationExtras>?, activity: ComponentActivity) : Function0<CreationExtras> {
	private val extrasProducer = extrasProducer
	private val activity = activity
	override fun invoke(): CreationExtras {
		// Inlined from the viewModels() delegate: explicit extras first, else the activity's defaults
		val tmpExtrasProducer = extrasProducer
		if (tmpExtrasProducer != null) {
			val explicit = tmpExtrasProducer.invoke()
			if (explicit != null) return explicit
		}
		// Reached whenever no producer was passed in.
		return activity.defaultViewModelCreationExtras
	}
}
