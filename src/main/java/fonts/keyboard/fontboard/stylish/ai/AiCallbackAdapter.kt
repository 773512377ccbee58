package fonts.keyboard.fontboard.stylish.ai

import android.widget.FrameLayout
import fonts.keyboard.fontboard.stylish.appwidgets.HomeWidgetAdapter
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetUnlockedAdapter
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import app.widget.dto.MyWidgetDto

/**
 * Two-argument callback shared by the tone, translation and widget views; [type] selects the action.
 */
class AiCallbackAdapter(private val type: Int, private val outer: Any?, private val inner: Any?) :
    (Any?, Any?) -> Any? {

    /**
     * Every branch casts its arguments unchecked, so a wrong pairing of type with outer, inner or
     * argument types throws ClassCastException at call time.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (type) {
            0 -> {
                val entry = p1 as ToneTypeEntry
                val position = p2 as Int
                ToneShiftView.onToneClick(outer as ToneShiftView, inner as FrameLayout, entry, position)
            }

            1 -> {
                val sourceLanguage = p1 as Language
                val targetLanguage = p2 as Language
                TranslationView.onLanguagesChanged(
                    outer as TranslationView,
                    inner as FrameLayout,
                    sourceLanguage,
                    targetLanguage
                )
            }

            2 -> {
                (outer as HomeWidgetAdapter).clickListener?.invoke(inner as HomeWidgetCell)
                Unit
            }

            else -> {
                // Type 3 and any other unknown type land here; inner must be the widget row and p2
                // its adapter position.
                val position = p2 as Int
                val item = inner as MyWidgetDto
                val adapter = outer as WidgetUnlockedAdapter
                // A busy item is left untouched and unusedClickHandler is not called, so the click does
                // nothing.
                if (WidgetUnlockedAdapter.isSelectedId(adapter, item.id)) {
                    Unit
                } else {
                    // An out-of-range position skips the list change but still reports the item as
                    // removed.
                    if (position >= 0) {
                        val items = adapter.items
                        if (position < items.size) {
                            items.removeAt(position)
                            adapter.notifyItemRemoved(position)
                            // Rebind the rows that moved up after the removal
                            val remaining = items.size - position
                            if (remaining > 0) {
                                adapter.notifyItemRangeChanged(position, remaining)
                            }
                        }
                    }
                    adapter.unusedClickHandler?.invoke(item)
                    Unit
                }
            }
        }
    }
}
