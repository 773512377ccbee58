/*
 * Resolves one fixed id with the finder; when that yields null, the value comes from n_2.a given
 * the id and property.
 */
package com.zaldadex.workout.commonutils.ui

import android.view.View
import com.android.billingclient.api.n_2
import kotlin.reflect.KProperty

internal class RequiredViewFinder<T>(
    private val finder: T.(Int) -> View?,
    private val id: Int
) : (T, KProperty<*>) -> View {
    override fun invoke(thisRef: T, desc: KProperty<*>) =
        thisRef.finder(id) ?: n_2.a(id, desc)
}
