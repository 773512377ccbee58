/*
 * A dialog that lists the available tones in one column and hands the tapped tone back to its
 * host. initContent builds a ToneTypeAdapter from ToneHelper's list and preselects the tone
 * returned by initialTone. Selection goes through DispatchingFunction variant 0, which calls
 * onToneSelected and then dismisses the sheet. A sheet recreated from saved state closes itself at
 * once; the host then opens a fresh one.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.R

class TonePickerSheet : AiPickerDialogFragment() {
   var toneList: RecyclerView? = null
   var onToneSelected: ToneSelectCallback? = null
   var initialTone: androidx.room.coroutines.InitialToneSupplier? = null

   override fun getLayoutId(): Int {
      return R.layout.view_tone_picker
   }

   override fun initContent() {
      // Content padding is applied before views are looked up. Nothing is built when the fragment
      // has no context.
      this.inflateContent()
      val context = this.context
      if (context != null) {
         this.titleView.value.text = this.getString(2132017675)
         this.confirmButton.value.visibility = View.GONE
         val view: RecyclerView? = this.getContentView().findViewById(R.id.rv_tone_types) as RecyclerView?
         this.toneList = view
         if (view != null) {
            view.layoutManager = GridLayoutManager(context, 1)
         }

         val tones: List<ToneTypeEntry> = ToneHelper.getToneTypes()
         val adapter = ToneTypeAdapter()
         adapter.context = context
         adapter.tones = tones
         val toneList: RecyclerView? = this.toneList
         if (toneList != null) {
            toneList.adapter = adapter
         }

         val initialTone = this.initialTone
         if (initialTone != null) {
            // Preselection runs after the adapter is attached. When initialTone is null, no tone
            // starts selected.
            adapter.selectTone(initialTone.invoke() as String?)
         }

         adapter.onToneSelected = DispatchingFunction(this, 0)
      }
   }

   override fun inflateContent() {
      super.inflateContent()
      val horizontalPadding: Int = this.resources.getDimensionPixelSize(R.dimen.dp_12)
      val bottomPadding: Int = this.resources.getDimensionPixelSize(R.dimen.dp_18)
      this.containerLayout.value.setPadding(horizontalPadding, 0, horizontalPadding, bottomPadding)
   }

   override fun onSaveInstanceState(outState: Bundle) {
      super.onSaveInstanceState(outState)
      // Written on every save so that onViewCreated can tell a recreated sheet from a new one.
      outState.putBoolean("isRestore", true)
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      if (savedInstanceState != null && savedInstanceState.getBoolean("isRestore")) {
         this.dismissSafely()
      }
   }
}
