/*
 * Wraps a fixed index as a function that returns it on every call.
 */
package com.google.android.lib.core.language

private class OldLanguageIndexProvider(private val oldLanguageIndex: Int) : () -> Int {
    override fun invoke(): Int {
        return oldLanguageIndex
    }
}
