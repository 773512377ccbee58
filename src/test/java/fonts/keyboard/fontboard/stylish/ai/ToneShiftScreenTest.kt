package fonts.keyboard.fontboard.stylish.ai

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class ToneShiftScreenTest : WithAiServer() {
    /**
     * The tone shift screen (AiActivity action 2, as the hub's card opens it behind its signing
     * check): a subscriber picks a tone from the tone row's sheet, and the text comes back from the
     * local server rewritten in that tone.
     */
    @Test
    fun pickedToneRewritesTheText() {
        val activity = startAiScreen(2)
        subscribe()
        tap(activity.findViewById(R.id.viewOverlay))
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.findFragmentByTag("ToneShiftFragment")!!
        val sheet = fragment.childFragmentManager.fragments.single() as TonePickerSheet
        val friendly = sheet.requireView().findViewById<RecyclerView>(R.id.rv_tone_types).findViewHolderForAdapterPosition(1)!!
        tap(friendly.itemView)
        ShadowLooper.idleMainLooper()
        assertEquals("Friendly", activity.findViewById<View>(R.id.tv_tone_type_curr).shownText)

        activity.findViewById<EditText>(R.id.etInput).setText("see you tomorrow")
        tap(activity.findViewById(R.id.btnSubmit))
        assertTrue(runUntil { activity.findViewById<View>(R.id.btnCopy).isShown })
        assertEquals("Hey! See you tomorrow :)", activity.findViewById<View>(R.id.tvResultText).shownText)
        assertEquals("friendly", prefs.Analytics.getString(activity, "tone_type", ""))
    }

    /** Tone shift is for subscribers only: without the plan, submit opens the subscription screen. */
    @Test
    fun submitWithoutPlanOpensSubscription() {
        val activity = startAiScreen(2)
        activity.findViewById<EditText>(R.id.etInput).setText("see you tomorrow")
        tap(activity.findViewById(R.id.btnSubmit))
        assertEquals(SubscribeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutIdle).visibility)
    }
}
