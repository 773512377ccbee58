/*
 * The app's own names, obfuscated in a library package, for its shared state flow: i0_2 is a
 * MutableSharedFlow, f_2.c() makes one and f_2.j(flow) gives its read-only view.
 */
package kotlinx.coroutines.flow

typealias i0_2<T> = MutableSharedFlow<T>

object f_2 {
    @JvmStatic
    fun <T> c(): MutableSharedFlow<T> = MutableSharedFlow()

    @JvmStatic
    fun <T> j(flow: MutableSharedFlow<T>): SharedFlow<T> = flow.asSharedFlow()
}
