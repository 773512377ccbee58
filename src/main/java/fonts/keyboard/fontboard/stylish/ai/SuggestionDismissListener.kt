/*
 * Rejects one grammar suggestion, the reverse of SuggestionAcceptListener: the text keeps its
 * original words, so only an inserted word has to be taken out.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.os.Handler
import android.text.Spannable
import android.view.View
import app.dispatch.DispatchRunnable
import fonts.keyboard.fontboard.stylish.common.utils.ViewUtils
import kotlin.reflect.o_2

class SuggestionDismissListener(
    val holder: GrammarReviseActivity.CorrectionViewHolder,
    val activity: GrammarReviseActivity,
    val entry: GrammarChangeEntry,
    val adapter: GrammarReviseActivity.CorrectionAdapter
) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        // Same position-to-span lookup as on accept; a negative adapter position means the row is
        // gone and the click is ignored.
        var startPos = holder.adapterPosition
        if (startPos >= 0) {
            o_2.J(
                activity, "ai_function", "suggestion",
                "dismiss"
            )
            var text = activity.resultTextView.text as Spannable
            val span = activity.clickableSpans[startPos]
            startPos = text.getSpanStart(span)
            var endPos = text.getSpanEnd(span)
            text.removeSpan(span)

            when (entry.tag) {
                "delete" -> {}
                "insert" -> {
                    // Removes the suggested insertion and the spaces after it; words marked for
                    // delete or replace stay as written.
                    while (endPos < text.length && text[endPos] == ' ') endPos++
                    text = ViewUtils.removeRange(text, startPos, endPos) as Spannable
                }

                "replace" -> {}
            }
            activity.resultTextView.text = text
            activity.viewModel.highlightedText = text
            // Entry and span are dropped together so positions in both lists keep matching.
            activity.viewModel.grammarChanges.remove(entry)
            activity.clickableSpans.remove(span)
            // After the last suggestion is handled, a "type_done" placeholder with -1 positions
            // keeps one row in the list.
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
                activity.handler.post(DispatchRunnable(activity, 17))
            }
            adapter.notifyDataSetChanged()
            GrammarReviseActivity.scheduleScrollRefresh(activity)
        }
    }
}
