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
     * a card writes its correction into the text, dismissing one leaves the text. Apply opens the
     * grammar screen with the input and the revised text as its result.
     */
    @Test
    fun acceptDismissAndApply() {
        val input = "My friends was at the park and he dont like football."
        val grammar = startAiScreen(3)
        subscribe()
        grammar.findViewById<EditText>(R.id.etInput).setText(input)
        tap(grammar.findViewById(R.id.btnSubmit))
        assertTrue(runUntil { grammar.findViewById<View>(R.id.btnCopy).isShown })
        tap(grammar.findViewById(R.id.tv_grammar_revise))
        val intent = shadowOf(grammar).nextStartedActivity
        assertEquals(GrammarReviseActivity::class.java.name, intent.component!!.className)

        val revise = Robolectric.buildActivity(GrammarReviseActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val text = revise.findViewById<View>(R.id.tv_revise_result)
        // The text is built piece by piece and starts with a space (the app's joining rule).
        assertEquals(input, text.shownText.trim())
        assertEquals("2", revise.findViewById<View>(R.id.tv_revise_count).shownText)
        val cards = revise.findViewById<RecyclerView>(R.id.rv_corrections)
        for (choice in listOf(R.id.tv_correction_accept, R.id.tv_correction_dismiss)) {
            tap(cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(choice))
            ShadowLooper.idleMainLooper()
        }
        val revised = "My friends were at the park and he dont like football."
        assertEquals(revised, text.shownText.trim())

        tap(revise.findViewById(R.id.iv_revise_apply))
        val result = startAiScreen(0, start = shadowOf(revise).nextStartedActivity)
        assertTrue(result.supportFragmentManager.findFragmentByTag("GrammarCheckFragment")!!.isAdded)
        assertEquals(input, result.findViewById<View>(R.id.etInput).shownText)
        assertEquals(revised, result.findViewById<View>(R.id.tvResultText).shownText.trim())
    }
}
