/*
 * Property-delegate-shaped lookup that applies the stored finder to the receiver with one fixed
 * id, allowing a null result.
 */
package com.zaldadex.workout.commonutils.ui

import android.view.View
import kotlin.reflect.KProperty

internal class OptionalViewFinder<T>(
    private val finder: T.(Int) -> View?,
    private val id: Int
) : (T, KProperty<*>) -> View? {
    override fun invoke(thisRef: T, property: KProperty<*>) = thisRef.finder(id)
}
