/*
 * Two Context and window helpers that keep running when calls fail. navigateHome sends the user to
 * the launcher, and falls back to moving the task back if that fails. applyEdgeToEdge takes the
 * first child of the window's content view. It builds a controller for the running API level,
 * installs an InsetsPaddingListener on that child and asks for insets at once. A lifecycle
 * observer then removes the listener again.
 */
@file:JvmName("ToolsKt")

package fonts.keyboard.fontboard.stylish.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import androidx.appcompat.app.h_2
import androidx.core.view.SoftwareKeyboardControllerCompat
import androidx.core.view.U_2
import androidx.core.view.V_2
import androidx.core.view.ViewCompat
import androidx.core.view.W_2
import androidx.core.view.get
import androidx.lifecycle.d_2
import androidx.lifecycle.p_2
import kotlin.reflect.o_2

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

fun h_2.applyEdgeToEdge(
    useTopInset: Boolean,
    lightIcons: Boolean
) {
    val decorView = window.decorView
    (decorView.findViewById<ViewGroup?>(android.R.id.content))?.let { rootView ->
        // Throws IndexOutOfBoundsException when the content view has no child
        rootView[0].let {
            val keyboardController = SoftwareKeyboardControllerCompat(decorView)
            // API 30 and up wraps the window's insetsController, 26 to 29 uses V_2, and anything
            // older uses U_2.
            val controller: o_2 = if (Build.VERSION.SDK_INT >= 30) {
                W_2(window.insetsController, keyboardController).also { impl -> impl.d = window }
            } else if (Build.VERSION.SDK_INT >= 26) {
                V_2(window, keyboardController)
            } else {
                U_2(window, keyboardController)
            }
            // A(2) is only called when lightIcons is true, while Q() always runs.
            if (lightIcons) {
                controller.A(2)
            }
            controller.Q()
            val listener = InsetsPaddingListener(this, useTopInset)
            ViewCompat.setOnApplyWindowInsetsListener(it, listener)
            // Asks for a fresh insets dispatch so the new listener is applied now rather than on
            // some later change.
            ViewCompat.requestApplyInsets(it)
            lifecycle.a(object : d_2 {
                override fun a(owner: p_2) {}

                override fun b(owner: p_2) {}

                override fun d(owner: p_2) {}

                override fun e(owner: p_2) {}

                // Only in callback f is the insets listener cleared and this observer removed from
                // the lifecycle, so it runs at most once.
                override fun f(owner: p_2) {
                    ViewCompat.setOnApplyWindowInsetsListener(it, null)
                    lifecycle.c(this)
                }

                override fun g(owner: p_2) {}
            })
        }
    }
}
