/*
 * A single two-argument function object whose meaning depends on variant; owner is cast to a
 * different type in each case. Variants 0 to 2 route tone or language picks to their screens. Any
 * other variant treats owner as a list of delimiter strings and searches p1. Passing arguments of
 * the wrong type for a variant fails with a ClassCastException.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.widget.TextView

class DispatchingFunction(
   val owner: Any,
   val variant: Int
) : (Any?, Any?) -> Any? {
   override fun invoke(p1: Any?, p2: Any?): Any? {
      when (this.variant) {
         0 -> {
            val toneTypeEntry: ToneTypeEntry = p1 as ToneTypeEntry
            val index: Int = p2 as Int
            val sheet: TonePickerSheet = this.owner as TonePickerSheet
            // The pick goes to the sheet's callback before the sheet is dismissed, so the host
            // receives the choice even though the sheet closes.
            sheet.onToneSelected?.invoke(toneTypeEntry, index)
            sheet.dismissSafely()
            return Unit
         }

         1 -> {
            // The keyboard tone picker hands the tapped tone to its owner's callback.
            (this.owner as TonePickerView).onPickerConfirm?.invoke(p1 as ToneTypeEntry, p2 as Int)
            return Unit
         }

         // Shows both language codes, stores both languages on TranslationViewModel, and
         // then re-checks the input state against the current text.
         2 -> {
            val sourceLanguage: Language = p1 as Language
            val targetLanguage: Language = p2 as Language
            val fragment: TranslationFragment = this.owner as TranslationFragment
            val sourceView: TextView? = fragment.sourceLanguageView.value as TextView?
            if (sourceView != null) {
               sourceView.text = sourceLanguage.getCode(fragment.context)
            }

            val targetView: TextView? = fragment.targetLanguageView.value as TextView?
            if (targetView != null) {
               targetView.text = targetLanguage.getCode()
            }

            fragment.viewModel.sourceLanguage.value = sourceLanguage
            fragment.viewModel.targetLanguage.value = targetLanguage
            fragment.updateInputState(fragment.mEtInput.text.toString())
            return Unit
         }
      }

      // Delimiter search: position and length of the first matching delimiter
      @Suppress("UNCHECKED_CAST")
      val delimiters: Collection<String> = this.owner as List<String>
      // The search is case-sensitive and starts at index p2. With p1 "a, b", delimiters [", "] and
      // p2 0, the result is the pair (1, 2). The result is null when no delimiter occurs.
      return (p1 as CharSequence).findAnyOf(delimiters, p2 as Int, false)?.let { it.first to it.second.length }
   }
}
