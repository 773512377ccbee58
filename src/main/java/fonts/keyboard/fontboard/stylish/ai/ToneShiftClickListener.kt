/*
 * Opens the tone-shift feature of the AI activity with feature 2 once the host activity is
 * confirmed alive, tracking and reporting the tap first; unlike its sibling listeners, it runs no
 * signature check.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.view.View
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils
import tonereporting.ToneReporter
import tonetracking.ToneTracker

class ToneShiftClickListener(private val fragment: AiHubFragment) : BaseClickListener() {
    override fun onSingleClick(v: View) {
        val activity = fragment.activity
        if (!CollectionUtils.isActivityAlive(activity)) return
        ToneTracker.track(activity!!)
        ToneReporter.report(activity)
        kotlin.reflect.o_2.J(fragment.context, "ai_hub", "tone shift")
        AiActivity.IntentHelper.startFeature(activity, 2)
    }
}
