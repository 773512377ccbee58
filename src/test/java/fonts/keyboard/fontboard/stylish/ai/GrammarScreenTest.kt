package fonts.keyboard.fontboard.stylish.ai

import android.app.Application
import android.view.View
import android.widget.EditText
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class GrammarScreenTest : WithAiServer() {
    /**
     * The grammar screen (AiActivity action 3, as the hub's card opens it behind its signing
     * check): the local server's corrected text is typed into the result card, the revise entry
     * counts the changes, and the check costs one of the day's three free uses. Submit stays off
     * while nothing is typed; refresh on the result sends the same text again.
     */
    @Test
    fun checkedTextComesBackCorrected() {
        val activity = startAiScreen(3)
        assertEquals("3", activity.findViewById<View>(R.id.vHelperSpace).shownText)
        assertFalse(activity.findViewById<View>(R.id.btnSubmit).isEnabled)
        activity.findViewById<EditText>(R.id.etInput).setText("She go to school.")
        tap(activity.findViewById(R.id.btnSubmit))
        assertTrue(runUntil { activity.findViewById<View>(R.id.btnCopy).isShown })
        assertEquals("She goes to school.", activity.findViewById<View>(R.id.tvResultText).shownText)
        assertEquals("1", activity.findViewById<View>(R.id.tv_revise_amount).shownText)
        assertEquals("2", activity.findViewById<View>(R.id.vHelperSpace).shownText)

        val refresh = activity.findViewById<View>(R.id.btnRefresh)
        assertTrue(refresh.isEnabled)
        tap(refresh)
        assertTrue(runUntil { activity.findViewById<View>(R.id.vHelperSpace).shownText == "1" && refresh.isShown })
        assertEquals("She goes to school.", activity.findViewById<View>(R.id.tvResultText).shownText)
    }
}
