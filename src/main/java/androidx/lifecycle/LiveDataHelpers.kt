/*
 * The app's own names, obfuscated in a library package, for live data and scopes: w_2/F_2 are
 * MutableLiveData whose k/update sets the value from any thread, M_2 the ViewModel base,
 * q_2.a/b the lifecycle and view-model coroutine scopes.
 */
package androidx.lifecycle

import android.os.Looper
import kotlinx.coroutines.CoroutineScope

open class w_2<T> : MutableLiveData<T>() {
    /** Sets the value now on the main thread, else posts it. */
    fun k(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}

class F_2<T> : w_2<T>() {
    fun update(value: T) = k(value)
}

open class M_2 : ViewModel()

object q_2 {
    @JvmStatic
    fun a(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun b(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}
