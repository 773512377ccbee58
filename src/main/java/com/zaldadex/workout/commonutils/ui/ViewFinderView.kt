/*
 * Finds the view with the given id in a View's hierarchy, or null.
 */
package com.zaldadex.workout.commonutils.ui

import android.view.View

internal object ViewFinderView : (View, Int) -> View? {
    override inline operator fun invoke(thisRef: View, id: Int): View? = thisRef.findViewById(id)
}
