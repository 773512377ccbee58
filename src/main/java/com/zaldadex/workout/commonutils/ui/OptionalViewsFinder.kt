/*
 * Resolves each id with the finder on the receiver, in order, and drops the nulls, so the list may
 * be shorter or empty.
 */
package com.zaldadex.workout.commonutils.ui

import android.view.View
import kotlin.reflect.KProperty

internal class OptionalViewsFinder<T>(
    private val ids: IntArray,
    private val finder: T.(Int) -> View?
) : (T, KProperty<*>) -> List<View> {
    override fun invoke(thisRef: T, property: KProperty<*>) =
        ids.map { thisRef.finder(it) }.filterNotNull()
}
