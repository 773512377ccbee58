/*
 * Keeps a grammar result's original text, result text, optional highlighted span and change list
 * as plain mutable fields, all empty by default.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.text.Spannable
import androidx.lifecycle.ViewModel

class GrammarState : ViewModel() {
    var originalText: String = ""
    var resultText: String = ""
    var highlightedText: Spannable? = null
    var grammarChanges: ArrayList<GrammarChangeEntry> = arrayListOf()
}
