/*
 * Two Context and window helpers that keep running when calls fail. navigateHome sends the user to
 * the launcher, and falls back to moving the task back if that fails. applyEdgeToEdge takes the
 * first child of the window's content view. It draws the window behind the bars, sets the
 * status-bar icon colour, installs an InsetsPaddingListener on that child and asks for insets at once. A lifecycle
 * observer then removes the listener again.
 */
@file:JvmName("ToolsKt")

package fonts.keyboard.fontboard.stylish.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.get
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun Context.navigateHome() {
    try {
        val homeIntent = Intent(Intent.ACTION_MAIN)
        homeIntent.addCategory(Intent.CATEGORY_HOME)
        // NEW_TASK is required because the receiver may be a non-Activity context, which cannot
        // start an activity without it.
        homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(homeIntent)
    } catch (e: Exception) {
        // The fallback only does something when the receiver is an Activity, and any error it
        // throws is ignored.
        try {
            (this as? Activity)?.moveTaskToBack(true)
        } catch (_: Exception) {
        }
    }
}

fun AppCompatActivity.applyEdgeToEdge(
    useTopInset: Boolean,
    lightIcons: Boolean
) {
    val decorView = window.decorView
    (decorView.findViewById<ViewGroup?>(android.R.id.content))?.let { rootView ->
        // Throws IndexOutOfBoundsException when the content view has no child
        rootView[0].let {
            // The window draws behind the bars; light icons (for a dark page) only when asked.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowCompat.getInsetsController(window, decorView).isAppearanceLightStatusBars = !lightIcons
            val listener = InsetsPaddingListener(this, useTopInset)
            ViewCompat.setOnApplyWindowInsetsListener(it, listener)
            // Asks for a fresh insets dispatch so the new listener is applied now rather than on
            // some later change.
            ViewCompat.requestApplyInsets(it)
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                // Only when the page is destroyed is the insets listener cleared and this observer
                // removed from the lifecycle, so it runs at most once.
                override fun onDestroy(owner: LifecycleOwner) {
                    ViewCompat.setOnApplyWindowInsetsListener(it, null)
                    lifecycle.removeObserver(this)
                }
            })
        }
    }
}
