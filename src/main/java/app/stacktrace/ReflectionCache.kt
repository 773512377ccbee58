/*
 * Caches up to three reflected methods for the whole process, with an all-null MethodSet as the
 * empty value.
 */
package app.stacktrace

import java.lang.reflect.Method

object ReflectionCache {
    @JvmField
    val emptyCache = MethodSet(null, null, null)

    @JvmField
    var cache: MethodSet? = null

    class MethodSet(
        @JvmField val frameMethod: Method?,
        @JvmField val traceMethod: Method?,
        @JvmField val callerMethod: Method?
    )
}
