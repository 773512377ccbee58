/*
 * Process-wide holders. appContext must be assigned before it is read. The scope runs on IO, and
 * SupervisorJob keeps one failed child from cancelling the others.
 */
package com.google.android.lib.core

import android.annotation.SuppressLint
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@SuppressLint("StaticFieldLeak")
object AppContextHolder {
    lateinit var appContext: Context

    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
