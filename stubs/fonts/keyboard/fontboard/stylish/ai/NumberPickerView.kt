/*
 * Stands in for the wheel picker library's NumberPickerView (not served by Maven Central), over
 * android.widget.NumberPicker: the members the language pickers call (showCount, displayedValues,
 * minValue, maxValue, value). Like the library, new labels may be fewer than the current range: the
 * range is cut to them first.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

class NumberPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    /** Rows shown at once; the platform wheel always shows three. */
    var showCount: Int = 3

    override fun setDisplayedValues(displayedValues: Array<String>?) {
        if (displayedValues != null && displayedValues.size < maxValue - minValue + 1) {
            maxValue = minValue + displayedValues.size - 1
        }
        super.setDisplayedValues(displayedValues)
    }
}
