/*
 * Function object that inflates a fresh FragmentWidgetBinding from the fragment's layoutInflater
 * each time it is invoked.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import fonts.keyboard.fontboard.stylish.databinding.FragmentWidgetBinding

class WidgetFragmentBindingFactory(private val fragment: WidgetFragment) : () -> FragmentWidgetBinding {
    override fun invoke(): FragmentWidgetBinding {
        return FragmentWidgetBinding.inflate(fragment.layoutInflater)
    }
}
