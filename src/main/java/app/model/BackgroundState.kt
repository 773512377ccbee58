/*
 * Either empty or loaded with one value of type T, so a when over it needs only these two
 * branches.
 */
package app.model

sealed class BackgroundState<T> {
    class EmptyBackgroundState<T> : BackgroundState<T>()
    class LoadedBackgroundState<T>(val value: T) : BackgroundState<T>()
}
