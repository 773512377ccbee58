/*
 * Inline extensions for version checks, click wiring and building a new text with one span range
 * removed or replaced.
 */
package fonts.keyboard.fontboard.stylish.common.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import app.base.BaseClickListener

object ViewUtils {

    /**
     * True when the first-open code is at most the receiver and below the app version code. For
     * example, first-open 5 and version 10 give true for 7 and false for 3.
     */
    inline fun Int.isInRange(context: Context): Boolean {
        val view = context.getFirstOpenCode()
        return view <= this && context.getAppVersionCode() > view
    }

    /** Whether a feature of this version is new to the install (the settings dots of the tabs). */
    @JvmStatic
    fun isNewFeature(version: Int, context: Context): Boolean = version.isInRange(context)

    @JvmStatic
    fun isNewVersion(version: Int, context: Context): Boolean = version.isInRange(context)

    inline fun View.setOnClickAction(noinline onClick: (View) -> Unit) {
        // The lambda is wrapped in a BaseClickListener, and onClicked forwards the view to it.
        setOnClickListener(object : BaseClickListener() {
            override fun onClicked(view: View) {
                onClick.invoke(view)
            }
        })
    }

    /** The same as the extension, for callers that pass the view. */
    @JvmStatic
    @JvmName("setOnClickActionOf")
    fun setOnClickAction(view: View, onClick: (View) -> Unit) = view.setOnClickAction(onClick)

    @JvmStatic
    fun setClickListener(view: View, onClick: (View) -> Unit) = view.setOnClickAction(onClick)

    /**
     * Throws when end is before start, and returns a full copy when they are equal. Otherwise it
     * joins 0..start and end..length, so "abcdef" with 1 and 3 gives "adef".
     */
    inline fun Spannable.removeRange(startIndex: Int, endIndex: Int): CharSequence {
        if (endIndex < startIndex) {
            throw IndexOutOfBoundsException("End index ($endIndex) is less than start index ($startIndex).")
        }
        if (endIndex == startIndex) return this.subSequence(0, this.length)

        val sb = SpannableStringBuilder()
        sb.appendSpannableRange(this, 0, startIndex)
        sb.appendSpannableRange(this, endIndex, this.length)
        return sb
    }

    /**
     * There is no shortcut for equal indices, so an equal pair inserts the replacement. For
     * example, "abcdef" with 1, 3 and "XY" gives "aXYdef".
     */
    inline fun Spannable.replaceRange(startIndex: Int, endIndex: Int, replacement: CharSequence): SpannableStringBuilder {
        if (endIndex < startIndex) {
            throw IndexOutOfBoundsException("End index ($endIndex) is less than start index ($startIndex).")
        }

        val sb = SpannableStringBuilder()
        sb.appendSpannableRange(this, 0, startIndex)
        sb.append(replacement)
        sb.appendSpannableRange(this, endIndex, this.length)
        return sb
    }

    /** The same as the extensions above, for callers that pass the text. */
    @JvmStatic
    @JvmName("removeRangeOf")
    fun removeRange(text: Spannable, startIndex: Int, endIndex: Int): CharSequence = text.removeRange(startIndex, endIndex)

    @JvmStatic
    @JvmName("replaceRangeOf")
    fun replaceRange(text: Spannable, startIndex: Int, endIndex: Int, replacement: CharSequence): SpannableStringBuilder =
        text.replaceRange(startIndex, endIndex, replacement)
}
