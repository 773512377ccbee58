/*
 * Lists the feedback reasons, each shown as a pair of text views of which only the one matching
 * the reason's selected state is visible. Binding reads reasons by position and attaches a
 * ReasonClickListener that holds the item, this adapter and the holder. reasons is a var, so a
 * newly assigned list shows only after the adapter is notified.
 */
package app.feedback2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feedback.helpers.FeedbackSupplier
import com.zaldadex.alpha.feedbacklib.adapter.ReasonType
import fonts.keyboard.fontboard.stylish.R

class ReasonAdapter(
    val isRtl: Boolean,
    var reasons: ArrayList<ReasonType>,
    val listener: FeedbackSupplier
) : RecyclerView.Adapter<ReasonAdapter.ViewHolder>() {


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are set in onCreateViewHolder right after construction, before any bind reads
         * them.
         */
        lateinit var selectTv : TextView
        lateinit var unselectTv: TextView
    }

    override fun getItemCount(): Int {
        return reasons.size
    }

    /**
     * The second parameter is RecyclerView's view type; it is ignored, since every row uses the
     * same layout for a given direction.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(
            if (isRtl) {
                R.layout.fb_item_rcv_reason_type_rtl
            } else {
                R.layout.fb_item_rcv_reason_type
            }, viewGroup, false
        )
        return ViewHolder(view).apply {
            selectTv = view.findViewById(R.id.select_tv)
            unselectTv = view.findViewById(R.id.unselect_tv)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val listItem = reasons[position]
        // Both views get the same text, so toggling visibility switches the style without changing
        // the content.
        holder.selectTv.text = listItem.content
        holder.unselectTv.text = listItem.content
        // INVISIBLE rather than GONE keeps the hidden view's space, so the row size does not shift
        // when the selection changes.
        if (listItem.selected){
            holder.selectTv.visibility = View.VISIBLE
            holder.unselectTv.visibility = View.INVISIBLE
        }else{
            holder.selectTv.visibility = View.INVISIBLE
            holder.unselectTv.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener(ReasonClickListener(listItem,this,holder))
    }


}
