package app.feedback2

import android.view.View
import com.zaldadex.alpha.feedbacklib.adapter.ReasonType

/**
 * A tap on a reason tag of the feedback screen: the tag flips between selected and not, its row
 * shows the matching text view, and the adapter's listener (FeedbackSupplier kind 1) updates the
 * submit button.
 */
class ReasonClickListener(
    private val reason: ReasonType,
    private val adapter: ReasonAdapter,
    private val holder: ReasonAdapter.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        reason.selected = !reason.selected
        holder.selectTv.visibility = if (reason.selected) View.VISIBLE else View.INVISIBLE
        holder.unselectTv.visibility = if (reason.selected) View.INVISIBLE else View.VISIBLE
        adapter.listener()
    }
}
