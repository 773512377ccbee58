/*
 * Shows each attached photo Uri as an item, followed by one add-photo item while fewer than
 * maxCount photos are attached. Photo items load through Glide and carry click and delete
 * listeners bound to their position. The add item shows an icon chosen by isDark and gets a click
 * dispatcher. The adapter reads uris directly, so whoever changes that list must notify the
 * adapter for counts and positions to stay right.
 */
package app.feedback2

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.alpha.activity.ActivityHolder
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import androidx.recyclerview.widget.RecyclerView
import app.ads.loader.ActionClickDispatcher
import ad.parser.ItemClickListener
import com.bumptech.glide.Glide
import fonts.keyboard.fontboard.stylish.R

class PhotoAdapter(
    val context: Context,
    val isDark: Boolean,
    val isRtl: Boolean,
    val uris: ArrayList<Uri>,
    val pageConfig: FeedbackPageConfig,
    @JvmField val listener: ActivityHolder
) : RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>() {
    /**
     * Fixed here and not read from pageConfig.getMaxPhotoCount, though both default to 6.
     */
    val maxCount = 6

    class PhotoViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Views are looked up once, on first access, and reused each time the holder is rebound.
         */
        val photoIv: ImageView by lazy { v.findViewById<ImageView>(R.id.photo_iv) }
        val deleteView: ImageView by lazy { v.findViewById<ImageView>(R.id.delete_iv) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        return PhotoViewHolder(
            LayoutInflater.from(context).inflate(
                if (isRtl) {
                    R.layout.fb_item_photo_rtl
                } else {
                    R.layout.fb_item_photo
                }, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        // 3 photos give 4 items (the last is the add tile); 6 photos give 6 items and the add tile
        // disappears.
        return uris.size + if (uris.size < maxCount) 1 else 0
    }


    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        if (position >= uris.size) {
            // empty
            holder.deleteView.visibility = View.GONE
            // A recycled holder may still have a photo load pending; clearing it stops that load
            // from replacing the add icon.
            Glide.with(context).clear(holder.photoIv)
            holder.photoIv.setImageResource(
                if (isDark) R.drawable.fb_ic_feedback_addpic_dark else R.drawable
                    .fb_ic_feedback_addpic
            )
            holder.itemView.setOnClickListener(ActionClickDispatcher(this, 19))
        } else {
            // photo uri
            holder.itemView.setOnClickListener(PhotoClickListener(this, position))
            //holder photoIv
            val uri = uris[position]
            Glide.with(context)
                .load(uri)
                .centerCrop()
                .into(holder.photoIv)

            // holder deleteView
            holder.deleteView.visibility = View.VISIBLE
            // position is captured at bind time, so after a photo is removed the remaining items
            // must be rebound or their listeners point at old indexes.
            holder.deleteView.setOnClickListener(ItemClickListener(this, position, 1))
        }
    }

}
