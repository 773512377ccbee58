/*
 * Hosts three AI feature views in one frame and shows one at a time, picked by type code 1, 2 or
 * 3. It also forwards input text to the view with the same type code. Each feature view is created
 * and added as a child only the first time it is touched, so the hide loops only reach views that
 * already exist. Callers set the four callback properties in any order. When showFeature binds a
 * view, it gives it lambdas that read those properties when they fire, so a later change to a
 * property still takes effect. Whenever this group or its window becomes GONE, every child is
 * hidden.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * AIContentViewGroup is a container that manages different AI features
 * (Translation, Tone Shift, and Grammar Check).
 *
 * It controls the visibility of child views and coordinates interactions
 * between these features and external components such as the keyboard.
 *
 * The active AI feature can be switched using [showFeature].
 *
 * @param context The context used to create the view group.
 */
class AIContentViewGroup(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    // Lazily initialized AI feature views
    private val translationView by lazy { TranslationView(context).also { it.visibility = View.GONE; addView(it) } }
    /**
     * Like the translation view, these are only added as children on first access, from either
     * showFeature or requestAi.
     */
    private val toneShiftView by lazy { ToneShiftView(context).also { it.visibility = View.GONE; addView(it) } }
    private val grammarCheckView by lazy { GrammarCheckView(context).also { it.visibility = View.GONE; addView(it) } }

    var onApply: ((String) -> Unit)? = null
    var backToKeyboard: ((Int) -> Unit)? = null
    /**
     * Supplies a container for the feature views to use, which may be null; each call is passed
     * straight through.
     */
    var fullContainer: (() -> FrameLayout?)? = null
    var inputText: (() -> String?)? = null

    /**
     * Shows the selected AI feature and hides all others.
     *
     * @param type The AI feature type to display.
     */
    fun showFeature(type: Int) {
        visibility = View.VISIBLE
        // The child count is read before any lazy view is created, so a view created later in this
        // call is not hidden by the loop and is set VISIBLE anyway.
        val count = childCount
        var i = 0
        while (i < count) {
            getChildAt(i).visibility = View.GONE
            i++
        }
        // For any other type, every child stays hidden and no callbacks are bound, yet the group
        // itself is left VISIBLE.
        val bindFeature: BaseAiView<*>? = when (type) {
            1 -> {
                translationView.visibility = View.VISIBLE
                translationView
            }
            2 -> {
                toneShiftView.visibility = View.VISIBLE
                toneShiftView
            }
            3 -> {
                grammarCheckView.visibility = View.VISIBLE
                grammarCheckView
            }
            else -> null
        }
        if (bindFeature != null) {
            // Each wrapper reads the current property when it runs, so reassigning onApply later
            // still reaches the new handler; if the property is null at that moment, the call does
            // nothing.
            bindFeature.onApply = { text -> onApply?.invoke(text) }
            bindFeature.fullContainer = { fullContainer?.invoke() }
            bindFeature.inputText = { inputText?.invoke() }
            bindFeature.backToKeyboard = { requestType -> backToKeyboard?.invoke(requestType) }
        }
    }

    /**
     * Sends the input text to the feature view of the given type.
     *
     * @param type The AI feature type.
     * @param content The input text to process.
     */
    fun requestAi(type: Int, content: String) {
        // This may create and add a feature view without making it visible, and unknown types are
        // ignored.
        when (type) {
            1 -> translationView.requestAIApi(content)
            2 -> toneShiftView.requestAIApi(content)
            3 -> grammarCheckView.requestAIApi(content)
        }
    }

    /** showFeature and requestAi under the names the keyboard's SuggestionCallback calls. */
    fun setHighlight(type: Int) = showFeature(type)

    fun showSuggestions(type: Int, content: String) = requestAi(type, content)

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only GONE clears the children; INVISIBLE leaves their visibility as it was.
        if (visibility == GONE) {
            val count = childCount
            var i = 0
            while (i < count) {
                getChildAt(i).visibility = View.GONE
                i++
            }
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Same clearing as in onVisibilityChanged, triggered here by the window becoming GONE.
        if (visibility == GONE) {
            val count = childCount
            var i = 0
            while (i < count) {
                getChildAt(i).visibility = View.GONE
                i++
            }
        }
    }
}
