/*
 * Binds a list of ToneTypeEntry values into rows that each show an icon, a label and a selected
 * state. The owner sets tones before attaching the adapter, may call selectTone to mark a starting
 * entry, and supplies onToneSelected. Row clicks go through DispatchClickListener, built with the
 * holder and this adapter. A null tones list gives an empty list.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ad.parser.DispatchClickListener
import fonts.keyboard.fontboard.stylish.R

class ToneTypeAdapter : RecyclerView.Adapter<ToneTypeAdapter.ToneViewHolder>() {
   var context: Context? = null
   var tones: List<ToneTypeEntry>? = null
   var selectedTone: ToneTypeEntry? = null
   var onToneSelected: ((ToneTypeEntry, Int) -> Any?)? = null

   /**
    * Marks the first entry whose toneType equals tone as selected and keeps it in selectedTone. A
    * null or unmatched tone changes nothing, and this method never clears the isSelected flag of
    * other entries.
    */
   fun selectTone(tone: String?) {
      val tones = this.tones
      if (tones != null) {
         val selected: ToneTypeEntry? = tones.firstOrNull { it.toneType == tone }
         if (selected != null) {
            selected.isSelected = true
            this.selectedTone = selected
         }
         return
      }
   }

   override fun getItemCount(): Int {
      val tones = this.tones
      return tones?.size ?: 0
   }

   override fun onBindViewHolder(holder: ToneViewHolder, position: Int) {
      val tones = this.tones
      if (tones != null) {
         val tone: ToneTypeEntry? = tones[position]
         if (tone != null) {
            val icon: Lazy<ImageView> = holder.icon
            val layoutParams: ViewGroup.LayoutParams = icon.value.layoutParams
            val size: Int
            // The encouraging icon uses the dp_26 size and every other tone uses dp_22. The size
            // is set on every bind because holders are reused for different tones.
            if (tone.toneType == "encouraging") {
               size = holder.itemView.resources.getDimensionPixelSize(R.dimen.dp_26)
            } else {
               size = holder.itemView.resources.getDimensionPixelSize(R.dimen.dp_22)
            }

            layoutParams.width = size
            layoutParams.height = size
            icon.value.layoutParams = layoutParams
            icon.value.setImageResource(tone.iconRes)
            holder.label.value.text = holder.itemView.resources.getString(tone.textRes)
            holder.root.value.isSelected = tone.isSelected
            holder.itemView.setOnClickListener(DispatchClickListener(4, holder, this))
         }
      }
   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToneViewHolder {
      val view: View = LayoutInflater.from(parent.context)
         .inflate(R.layout.item_tone_option, parent, false)
      return ToneViewHolder(view)
   }

   class ToneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      /**
       * Each view is looked up on first access and then cached for the life of the holder.
       */
      val root: Lazy<ViewGroup> = lazy { itemView.findViewById<ViewGroup>(2131362473) }
      val icon: Lazy<ImageView> = lazy { itemView.findViewById<ImageView>(2131362211) }
      val label: Lazy<TextView> = lazy { itemView.findViewById<TextView>(2131362681) }
   }
}
