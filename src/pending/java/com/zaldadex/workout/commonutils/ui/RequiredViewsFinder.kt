/*
 * Resolves every id in order with the finder, using n_2.a for that id and property whenever the
 * finder returns null.
 */
package com.zaldadex.workout.commonutils.ui

import android.view.View
import com.android.billingclient.api.n_2
import kotlin.reflect.KProperty

internal class RequiredViewsFinder<T>(
    private val ids: IntArray,
    private val finder: T.(Int) -> View?
) : (T, KProperty<*>) -> List<View> {
    override fun invoke(thisRef: T, desc: KProperty<*>) =
        ids.map { thisRef.finder(it) ?: n_2.a(it, desc) }
}
