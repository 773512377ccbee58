/*
 * A private object matching (Throwable) -> Unit whose invoke body is empty.
 */
package com.zaldadex.alpha.toolslib.log

private object FileContentErrorHandler2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // Errors are ignored.
    }
}
