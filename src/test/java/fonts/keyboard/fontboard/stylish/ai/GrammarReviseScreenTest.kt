package fonts.keyboard.fontboard.stylish.ai

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class GrammarReviseScreenTest : WithAiServer() {
    /**
     * Grammar revise, as a subscriber reaches it: the grammar screen's revise entry after a check
     * starts GrammarReviseActivity, which shows the original text with one card per change; accepting
     * the card writes the correction into the text.
     */
    @Test
    fun acceptedCardCorrectsTheText() {
        val grammar = startAiScreen(3)
        subscribe()
        grammar.findViewById<EditText>(R.id.etInput).setText("She go to school.")
        tap(grammar.findViewById(R.id.btnSubmit))
        assertTrue(runUntil { grammar.findViewById<View>(R.id.btnCopy).isShown })
        tap(grammar.findViewById(R.id.tv_grammar_revise))
        val intent = shadowOf(grammar).nextStartedActivity
        assertEquals(GrammarReviseActivity::class.java.name, intent.component!!.className)

        val revise = Robolectric.buildActivity(GrammarReviseActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val text = revise.findViewById<View>(R.id.tv_revise_result)
        // The text is built piece by piece and starts with a space (first commit's joining rule).
        assertEquals("She go to school.", text.shownText.trim())
        assertEquals("1", revise.findViewById<View>(R.id.tv_revise_count).shownText)
        val card = revise.findViewById<RecyclerView>(R.id.rv_corrections).findViewHolderForAdapterPosition(0)!!
        tap(card.itemView.findViewById(R.id.tv_correction_accept))
        ShadowLooper.idleMainLooper()
        assertEquals("She goes to school.", text.shownText.trim())
    }
}
