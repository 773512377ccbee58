package fonts.keyboard.fontboard.stylish.ai

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import prefs.Analytics
import java.time.Duration

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class AiEntranceViewTest {
    /** The keyboard's AI strip: a tap on an action marks only that row selected. */
    @Test
    fun tappingAnActionSelectsOnlyThatRow() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val view = AiEntranceView(context, null)
        // Taps within 600 ms of the last accepted one (the clock starts near 0) are ignored.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.findViewById<View>(R.id.ll_grammar_check).performClick()
        assertTrue(view.findViewById<View>(R.id.ll_grammar_check).isSelected)
        assertFalse(view.findViewById<View>(R.id.ll_translation).isSelected)
        assertFalse(Analytics.getBoolean(context, "grammar_tip_showed", false))
    }
}
