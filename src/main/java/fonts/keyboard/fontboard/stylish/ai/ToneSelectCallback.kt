/*
 * Applies a tone chosen in the picker to a ToneShiftFragment. It passes the one-based row number
 * to o_2.J, updates the tone icon and label, stores toneType in the view model's toneStyle, and
 * re-checks the input state against the current text.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.widget.ImageView
import android.widget.TextView
import dispatch.ErrorReporter

class ToneSelectCallback(val owner: ToneShiftFragment) : (ToneTypeEntry, Int) -> Unit {
   override fun invoke(tone: ToneTypeEntry, index: Int) {
      kotlin.reflect.o_2.J(
         this.owner.context,
         "ai_function",
         ErrorReporter.concat(index + 1, "tonelist")
      )
      val toneIcon: ImageView? = this.owner.toneIcon.value as ImageView?
      if (toneIcon != null) {
         toneIcon.setImageResource(tone.iconRes)
      }
      val toneLabel: TextView? = this.owner.toneLabel.value as TextView?
      if (toneLabel != null) {
         toneLabel.text = this.owner.resources.getString(tone.textRes)
      }
      this.owner.viewModel.toneStyle.value = tone.toneType
      this.owner.updateInputState(this.owner.mEtInput.text.toString())
   }
}
