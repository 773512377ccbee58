/*
 * Finds a view by id in a Dialog's window, returning null when the id is absent.
 */
package com.zaldadex.workout.commonutils.ui

import android.app.Dialog
import android.view.View

internal object ViewFinderDialog : (Dialog, Int) -> View? {
    override inline operator fun invoke(thisRef: Dialog, id: Int): View? = thisRef.findViewById(id)
}
