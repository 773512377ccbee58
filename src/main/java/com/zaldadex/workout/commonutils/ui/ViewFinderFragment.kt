/*
 * Finds a view by id in a Fragment's view, which must already exist or the non-null assertion
 * throws.
 */
package com.zaldadex.workout.commonutils.ui

import android.view.View
import androidx.fragment.app.Fragment

internal object ViewFinderFragment : (Fragment, Int) -> View? {
    override inline operator fun invoke(fragment: Fragment, id: Int): View? =
        fragment.view!!.findViewById(id)
}
