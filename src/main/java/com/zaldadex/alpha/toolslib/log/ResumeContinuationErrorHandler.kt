/*
 * A private object matching (Throwable) -> Unit whose invoke body is empty.
 */
package com.zaldadex.alpha.toolslib.log

private object ResumeContinuationErrorHandler:(Throwable) ->Unit{
    override fun invoke(it: Throwable) {
        // Errors are ignored.
    }
}
