/*
 * Applies one grammar suggestion to the revised text when its row is accepted. The row's adapter
 * position picks the matching span in activity.clickableSpans, and the span's current bounds give
 * the text range, so shifts from earlier edits are already included. The entry and span are then
 * removed together to keep both lists aligned by position, and the view, view model and adapter
 * are refreshed.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.os.Handler
import android.text.Spannable
import android.view.View
import com.google.android.material.internal.k_2
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils
import kotlin.reflect.o_2

class SuggestionAcceptListener(
    val holder: GrammarReviseActivity.CorrectionViewHolder,
    val activity: GrammarReviseActivity,
    val entry: GrammarChangeEntry,
    val adapter: GrammarReviseActivity.CorrectionAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        var startPos = holder.adapterPosition
        // A row that is being removed or not yet laid out reports a negative position and is
        // ignored.
        if (startPos >= 0) {
            o_2.J(
                activity,
                "ai_function", "suggestion", "accept"
            )
            var text = activity.resultTextView.text as Spannable
            val span = activity.clickableSpans[startPos]
            startPos = text.getSpanStart(span)
            var endPos = text.getSpanEnd(span)
            text.removeSpan(span)
            // An insertion is already in the text, so accepting it only drops its span, while a
            // replace swaps the range for c_word.
            when (entry.tag) {
                "delete" -> {
                    // Trailing spaces go with the deleted word: in "the the cat" with the span on
                    // the second "the" at 4..7, endPos moves to 8 and the text becomes "the cat".
                    while (endPos < text.length && text[endPos] == ' ') endPos++
                    text = ViewUtils.removeRange(
                        text,
                        startPos, endPos
                    ) as Spannable
                }

                "insert" -> {}
                "replace" -> text = ViewUtils.replaceRange(
                    text,
                    startPos, endPos, entry.c_word
                )
            }
            activity.resultTextView.text = text
            activity.viewModel.highlightedText = text
            activity.viewModel.grammarChanges.remove(entry)
            activity.clickableSpans.remove(span)
            // An empty list gets one "type_done" entry with -1 positions, so a final row still
            // shows instead of nothing.
            if (activity.viewModel.grammarChanges.isEmpty()) {
                activity.viewModel.grammarChanges.add(
                    GrammarChangeEntry(
                        -1,
                        -1,
                        -1,
                        "",
                        -1,
                        -1,
                        -1,
                        "",
                        "type_done"
                    )
                )
                activity.handler.post(k_2(activity, 5))
            }
            adapter.notifyDataSetChanged()
            GrammarReviseActivity.scheduleScrollRefresh(activity)
        }
    }
}
