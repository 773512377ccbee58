/*
 * Looks up a view by id in the DialogFragment's dialog first, then in its fragment view, yielding
 * null if neither has it.
 */
package com.zaldadex.workout.commonutils.ui

import android.view.View
import androidx.fragment.app.DialogFragment

internal object ViewFinderDialogFragment : (DialogFragment, Int) -> View? {
    @Suppress("NOTHING_TO_INLINE")
    override inline operator fun invoke(
        thisRef: DialogFragment,
        id: Int
    ): View? = (thisRef.dialog?.findViewById(id) ?: thisRef.view?.findViewById(id))
}
