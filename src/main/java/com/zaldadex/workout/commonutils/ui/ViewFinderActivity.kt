/*
 * Finds a view by id in an Activity's window content, returning null when absent.
 */
package com.zaldadex.workout.commonutils.ui

import android.app.Activity
import android.view.View

internal object ViewFinderActivity : (Activity, Int) -> View? {
    override inline operator fun invoke(thisRef: Activity, id: Int): View? = thisRef.findViewById(id)
}
