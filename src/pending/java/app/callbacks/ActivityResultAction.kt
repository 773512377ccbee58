package app.callbacks

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.d_2
import androidx.core.view.s_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.SpecialEffectsController
import androidx.media3.common.Metadata
import androidx.media3.common.u_2
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import ad.parser.I1_2
import ad.parser.O0_2
import ad.parser.c0_2
import ad.parser.j1_2
import ad.parser.r1_2
import app.base.AppDialogFragment
import app.base.BaseActivity
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.encoders.EncodingException
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.my.target.E0_2
import com.my.target.F_2
import com.my.target.J0_2
import com.my.target.O_2
import com.my.target.S_2
import com.my.target.h0_2
import com.my.target.y_2
import e0.j_2
import fonts.keyboard.fontboard.stylish.diytheme.PhotoSaveCallback
import fonts.keyboard.fontboard.stylish.input.FontsKeyboard
import fonts.keyboard.fontboard.stylish.preview.PreviewDialogFragment
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import w0.e

/**
 * Shared callback whose behaviour is chosen by [kind]; [target] is the object it acts on.
 */
class ActivityResultAction(val target: Any, val kind: Int) : e.d_2, r1_2, S_2.b_2, J0_2.a_2, c0_2.b_2, s_2,
    U2.a_2.a_3<Any?>, F_2.b_2, d_2.a_2, j_2.b_2<u_2>, j_2.a_2<u_2>, j1.c_2.c_3, AnalyticsEventLogger,
    Deferred.DeferredHandler<Any?>, b1.b_2.d_2, ActivityResultCallback<ActivityResult> {

    override fun A(): Any? {
        when (kind) {
            16 -> {
                (target as S2.g_2).i.d()
                return null
            }
            17 -> return (target as T2.c_2).e()
            else -> {
                val owner = target as S2.i_2
                for (transportContext in owner.b.L()) {
                    owner.c.a(transportContext, 1)
                }
                return null
            }
        }
    }

    override fun a() {
        val operation = target as SpecialEffectsController.Operation
        operation.a()
    }

    override fun b(configuration: j1.c_2.b_2): j1.c_2 {
        val context = target as Context
        val callback = configuration.c
        val name = configuration.b
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return FrameworkSQLiteOpenHelper(context, name, callback, true, true)
    }

    override fun c() {
        when (kind) {
            6 -> (target as O_2).r()
            else -> {
                val controller = (target as E0_2.d_2).`this$0`
                val closeView: View? = controller.n
                if (closeView != null && controller.i != null) {
                    if (closeView.parent != null) {
                        (controller.n.parent as ViewGroup).removeView(controller.n)
                        controller.n.removeAllViews()
                        controller.n.setOnCloseListener(null)
                        controller.n = null
                        controller.d(controller.i)
                        controller.h("default")
                    }
                    val listener = controller.k
                    if (listener != null) {
                        val holder = listener.a.l
                        if (holder != null) {
                            val owner = holder.a
                            val state = owner.c
                            state.f = false
                            if (state.a()) {
                                owner.f()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun d(element: j1_2, params: O0_2) {
        (target as S3.b_2).a(element as I1_2, params)
    }

    override fun onActivityResult(result: ActivityResult) {
        // -1 is RESULT_OK
        if (result.resultCode == -1) {
            (target as PreviewDialogFragment).onResultOk()
        }
    }

    override fun f(listener: u_2, flags: androidx.media3.common.j_2) {
        // Nothing to do after the listeners have been notified.
    }

    override fun g(palette: b1.b_2?) {
        if (palette != null) {
            val swatch = palette.d
            val color: Int = if (swatch != null) {
                swatch.d
            } else {
                -1
            }
            val red = Color.red(color)
            val green = Color.green(color)
            // Dark when the perceived luminance is below half.
            val isDark = 1 - (Color.blue(color) * 0.114 + (green * 0.587 + red * 0.299)) / 255 > 0.5
            (target as PhotoSaveCallback).invoke(isDark)
        }
    }

    override fun h(view: View, position: Int) {
        val owner = target as y_2
        if (view.isEnabled) {
            val listener = owner.s
            if (listener != null) {
                (listener as h0_2.b_2).a(position)
            }
        }
    }

    override fun handle(provider: Provider<Any?>) {
        RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, provider)
    }

    @Throws(IOException::class)
    fun postRequest(request: L2.b_2.a_2): L2.b_2.b_3 {
        val backend = target as L2.b_2
        val TAG = Q2.a_2.c("CctTransportBackend")
        val loggable = Log.isLoggable(TAG, Log.INFO)
        val url: URL = request.a
        if (loggable) {
            Log.i(TAG, String.format("Making request to: %s", url))
        }
        val urlConnection = url.openConnection() as HttpURLConnection
        urlConnection.setConnectTimeout(30000)
        urlConnection.setReadTimeout(backend.g)
        urlConnection.setDoOutput(true)
        urlConnection.setInstanceFollowRedirects(false)
        urlConnection.setRequestMethod("POST")
        urlConnection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        urlConnection.setRequestProperty("Content-Encoding", "gzip")
        urlConnection.setRequestProperty("Content-Type", "application/json")
        urlConnection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.c
        if (apiKey != null) {
            urlConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            val bytes = urlConnection.getOutputStream()
            try {
                val gzippedOutputStream = GZIPOutputStream(bytes)
                gzippedOutputStream.use { gzippedOutputStream1 ->
                    val writer =
                        BufferedWriter(OutputStreamWriter(gzippedOutputStream1))
                    backend.a.encode(request.b, writer)
                }
            } catch (throwable: Throwable) {
                if (bytes != null) {
                    try {
                        bytes.close()
                    } catch (throwable2: Throwable) {
                        throwable.addSuppressed(throwable2)
                    }
                }
                throw throwable
            }
            if (bytes != null) {
                bytes.close()
            }
        } catch (exception: ConnectException) {
            Q2.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", exception)
            return L2.b_2.b_3(500, null, 0L)
        } catch (exception: UnknownHostException) {
            Q2.a_2.b("CctTransportBackend", "Couldn't open connection, returning with 500", exception)
            return L2.b_2.b_3(500, null, 0L)
        } catch (exception: EncodingException) {
            Q2.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", exception)
            return L2.b_2.b_3(400, null, 0L)
        } catch (exception: IOException) {
            Q2.a_2.b("CctTransportBackend", "Couldn't encode request, returning with 400", exception)
            return L2.b_2.b_3(400, null, 0L)
        }
        val responseCode = urlConnection.responseCode
        val TAG2 = Q2.a_2.c("CctTransportBackend")
        if (Log.isLoggable(TAG2, Log.INFO)) {
            Log.i(TAG2, String.format("Status Code: %d", responseCode))
        }
        Q2.a_2.a("CctTransportBackend", "Content-Type: %s", urlConnection.getHeaderField("Content-Type"))
        Q2.a_2.a(
            "CctTransportBackend", "Content-Encoding: %s",
            urlConnection.getHeaderField("Content-Encoding")
        )
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val location = urlConnection.getHeaderField("Location")
            return L2.b_2.b_3(responseCode, URL(location), 0L)
        }
        if (responseCode != 200) {
            return L2.b_2.b_3(responseCode, null, 0L)
        }
        val bytes3 = urlConnection.getInputStream()
        val j: L2.b_2.b_3
        try {
            val inputStream: InputStream
            inputStream = if ("gzip" == urlConnection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(bytes3)
            } else {
                bytes3
            }
            try {
                val inputStreamReader = InputStreamReader(inputStream)
                val reader = BufferedReader(inputStreamReader)
                val dataDecoder = M2.j_2.a(reader)
                val buffer = dataDecoder.a
                j = L2.b_2.b_3(responseCode, null, buffer)
            } catch (throwable: Throwable) {
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (throwable2: Throwable) {
                        throwable.addSuppressed(throwable2)
                    }
                }
                throw throwable
            }
            if (inputStream != null) {
                inputStream.close()
            }
        } catch (throwable: Throwable) {
            if (bytes3 != null) {
                try {
                    bytes3.close()
                } catch (throwable2: Throwable) {
                    throwable.addSuppressed(throwable2)
                }
            }
            throw throwable
        }
        if (bytes3 != null) {
            bytes3.close()
        }
        return j
    }

    override fun invoke(listener: u_2) {
        when (kind) {
            22 -> listener.S(target as d0.b_2)
            else -> listener.I(target as Metadata)
        }
    }

    override fun logEvent(name: String, params: Bundle?) {
        AnalyticsDeferredProxy.b(target as AnalyticsDeferredProxy, name, params)
    }

    override fun r(view: View, insets: androidx.core.view.S_2): androidx.core.view.S_2 {
        val owner = target
        when (kind) {
            13 -> {
                val fragment: Fragment = owner as AppDialogFragment
                if (fragment.isAdded) {
                    // 135: system bars and display cutout
                    val systemBars = insets.a.f(135)
                    val fragmentView = fragment.view
                    if (fragmentView != null) {
                        val params = fragmentView.layoutParams as ViewGroup.MarginLayoutParams
                        params.topMargin = systemBars.b
                        params.leftMargin = systemBars.a
                        params.rightMargin = systemBars.c
                        params.bottomMargin = systemBars.d
                        fragmentView.layoutParams = params
                    }
                }
                return insets
            }
            14 -> {
                val activity = owner as BaseActivity
                if (!activity.isFinishing) {
                    val systemBars = insets.a.f(135)
                    val layoutParams = activity.statusBarView.layoutParams
                    layoutParams.height = systemBars.b
                    activity.statusBarView.layoutParams = layoutParams
                }
                return insets
            }
            else -> {
                val systemBars = insets.a.g(135)
                val container: View? = (owner as FontsKeyboard).keyboardContainer
                if (container != null) {
                    container.setPadding(systemBars.a, 0, systemBars.c, systemBars.d)
                }
                return insets
            }
        }
    }

    override fun a(value: Boolean) {
        // Neither kind has anything to do here.
    }

    override fun c(timeUs: Long): Long {
        val metadata = target as w0.s_2
        return e0.v_2.k(timeUs * metadata.e / 1000000L, 0L, metadata.j - 1L)
    }
}
