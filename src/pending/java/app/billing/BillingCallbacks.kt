/*
 * One class serves as many unrelated callbacks: a Glide transcoder, a DataStore corruption
 * handler, an insets listener, an activity-result callback, progress and purchase listeners, and a
 * Retrofit callback. The kind code picks the behaviour wherever a method branches on it, and
 * target holds the object each method acts on, cast at each call to the type that method needs. A
 * caller must pair target with the interface it invokes, because a mismatched target fails with
 * ClassCastException at the cast. The Int constructor fills target itself for kinds 5, 12 and 13,
 * and attach fills it only while it is still null.
 */
package app.billing

import ad.parser.AdErrorInfo
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler
import app.transcode.ResourceTranscoder
import com.android.billing.PurchaseListener
import com.android.billing.exception.IapException
import com.android.billingclient.api.ProxyBillingActivityV2
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.lib.core.log.file.LogWriter
import com.google.android.material.appbar.AppBarLayout
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import fonts.keyboard.fontboard.stylish.iap.SubscribeOfflineActivity
import kotlin.coroutines.Continuation
import kotlin.reflect.o_2
import load.Options
import progress.ProgressListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Invocation
import retrofit2.Response
import timing.TimeKeeper
import java.lang.reflect.InvocationTargetException
import java.util.Date
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * target is mutable so the secondary constructors and attach can set it after construction, while
 * kind stays fixed for the instance's lifetime.
 */
class BillingCallbacks(var target: Any?, val kind: Int) : ResourceTranscoder, CorruptionHandler<Any?>, OnApplyWindowInsetsListener, ActivityResultCallback<Any?>, ProgressListener, PurchaseListener, Callback<Any?> {
    /**
     * Wraps a DataStore recovery function as kind 2, and handleCorruption later invokes it with
     * the exception.
     */
    constructor(produceNewData: (CorruptionException) -> Any?) : this(produceNewData, 2)

    /**
     * Starts with a null target and builds one for the kinds that need their own state: 5 gets a
     * main-looper Handler, 12 gets a five-slot IntArray, and 13 gets a TimeKeeper in minutes. Any
     * other kind keeps target null until it is assigned.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            5 -> {
                val mainLooper: Looper = Looper.getMainLooper()
                val handler: Handler
                // Handler.createAsync, available from API 28, makes a handler whose messages are
                // asynchronous, so synchronization barriers on the main looper do not hold them
                // back.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = Handler.createAsync(mainLooper)
                } else {
                    // Older platforms only expose the async constructor through reflection.
                    handler = try {
                        // Passing true to this constructor requests the same asynchronous
                        // behaviour, and null means no Handler.Callback.
                        Handler::class.java
                            .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                            .newInstance(mainLooper, null, true)
                    } catch (e: IllegalAccessException) {
                        // Falling back to a plain Handler keeps posting working, but without
                        // asynchronous messages.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InvocationTargetException) {
                        // A failure thrown inside the constructor is unwrapped: runtime exceptions
                        // and errors propagate unchanged, and any other cause is wrapped in
                        // RuntimeException.
                        val cause: Throwable? = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
                // Assigned only in this branch, so only kind 5 may call postCallback or
                // cancelCallback.
                target = handler
            }
            12 -> {
                target = IntArray(5)
            }
            13 -> {
                target = TimeKeeper(TimeUnit.MINUTES)
            }
        }
    }

    /**
     * Kind 10 treats target as SubscribeActivity and logs under the weekly tag, and every other
     * kind treats it as SubscribeOfflineActivity and logs under the yearly tag. Cancelling only
     * writes to the IAP log and changes no UI.
     */
    override fun onCancel() {
        when (kind) {
            10 -> {
                val activity: SubscribeActivity = target as SubscribeActivity
                LogWriter.logIap("SubscribeActivity subWeek pay onCancel ")
            }

            else -> {
                val activity: SubscribeOfflineActivity = target as SubscribeOfflineActivity
                LogWriter.logIap("SubscribeActivity subYear pay onCancel ")
            }
        }
    }


    /**
     * Null input yields null. Otherwise the resource is wrapped with target as the Resources, so
     * the bitmap becomes a drawable only when the wrapper is read.
     */
    override fun transcode(toTranscode: Resource<*>?, options: Options): Resource<*>? {
        return if (toTranscode == null) null else LazyBitmapDrawableResource((target as Resources), toTranscode)
    }

    /**
     * Delegates to the function given to the one-argument constructor, and whatever it returns
     * becomes the replacement data.
     */
    override fun handleCorruption(p: CorruptionException): Any? {
        return (target as (CorruptionException) -> Any?).invoke(p)
    }

    /**
     * Uses the same kind split as onCancel and logs the exception first; weekly failures then show
     * the purchase error dialog, and yearly failures show the purchase failed dialog.
     */
    override fun onError(e: IapException) {
        when (kind) {
            10 -> {
                val activity: SubscribeActivity = target as SubscribeActivity
                LogWriter.logIap("SubscribeActivity subWeek pay onError " + e)
                activity.showPurchaseErrorDialog()
            }

            else -> {
                val activity: SubscribeOfflineActivity = target as SubscribeOfflineActivity
                LogWriter.logIap("SubscribeActivity subYear pay onError " + e + " ")
                activity.showPurchaseFailedDialog()
            }
        }
    }

    /**
     * Derives a response code from the returned intent with zzb.zze and forwards it, with the
     * intent's extras, to the receiver held by the proxy activity. It logs any unsuccessful
     * outcome and always finishes the proxy activity.
     */
    override fun onActivityResult(data: Any?) {
        val result: ActivityResult = data as ActivityResult
        val proxyActivity: ProxyBillingActivityV2 = target as ProxyBillingActivityV2
        val intentData: Intent? = result.data
        val responseCode: Int =
            zzb.zze(intentData, "ProxyBillingActivityV2").responseCode
        val resultReceiver: ResultReceiver? = proxyActivity.c
        // The extras are null when the intent is null, and a missing receiver is skipped, but
        // finish still runs so the proxy never stays open.
        resultReceiver?.send(responseCode, intentData?.extras)
        val resultCode: Int = result.resultCode
        // For example, RESULT_OK with responseCode 0 logs nothing, while a cancelled result or any
        // non-zero code is logged; in both cases the code was already sent above.
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            zzb.zzk(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode
            )
        }
        proxyActivity.finish()
    }

    /**
     * Shows at most one progress dialog per ConfirmDialog: it does nothing while one is stored,
     * and it creates none for a destroyed activity.
     */
    override fun showProgress() {
        val dialog: ConfirmDialog = target as ConfirmDialog
        if (dialog.progressDialog == null) {
            val activity: Activity = dialog.activity
            if (!activity.isDestroyed) {
                dialog.progressDialog = ProgressDialog(activity).apply {
                    setMessage(activity.getString(2132017388))
                    // The dialog is not cancelable, so the user cannot dismiss it; only onFinished
                    // clears it.
                    setCancelable(false)
                    show()
                }
            }
        }
    }

    /**
     * Reached when the plan is already owned, and it completes like a fresh purchase, except that
     * onPaySuccess receives alreadyPurchased instead of onSuccess.
     */
    override fun onReady() {
        when (kind) {
            10 -> {
                val activity: SubscribeActivity = target as SubscribeActivity
                LogWriter.logIap("SubscribeActivity subWeek already purchased")
                activity.onPaySuccess("alreadyPurchased")
            }

            else -> {
                val activity: SubscribeOfflineActivity = target as SubscribeOfflineActivity
                LogWriter.logIap("SubscribeActivity subYear already purchased")
                activity.onPaySuccess("alreadyPurchased")
            }
        }

    }

    /**
     * Closes the confirm dialog and its progress dialog, then nulls the field so a later
     * showProgress can create a new one. Only when there is no order does it show a short toast.
     */
    override fun onFinished(hasOrder: Boolean) {
        val dialog: ConfirmDialog = target as ConfirmDialog
        dialog.dismiss()
        dialog.progressDialog?.dismiss()
        dialog.progressDialog = null
        if (!hasOrder) {
            Toast.makeText(
                dialog.context,
                dialog.context.getString(2132017391),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * A Retrofit network or conversion failure resumes the coroutine stored in target with the
     * throwable, so the suspended caller throws it.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        val cont: Continuation<Any?> = target as Continuation<Any?>
        cont.resumeWith(Result.failure(t))
    }

    /**
     * Sets target only while it is null; a second attach, or one on an instance whose constructor
     * already filled target, is ignored.
     */
    fun attach(ad: AdErrorInfo) {
        if (target != null) {
            return
        }
        this.target = ad
    }

    /**
     * Removes pending posts of this exact runnable from the Handler stored by the kind 5
     * constructor.
     */
    fun cancelCallback(runnable: Runnable) {
        (target as Handler).removeCallbacks(runnable)
    }

    /**
     * Runs the runnable on the main looper after delayMs milliseconds.
     */
    fun postCallback(runnable: Runnable, delayMs: Long) {
        (target as Handler).postDelayed(runnable, delayMs)
    }

    /**
     * Kind 15 treats target as a String map and prints one key = value line per entry, in the
     * map's iteration order; every other kind uses the default Object form.
     */
    override fun toString(): String {
        return when (kind) {
            15 -> {
                val builder: StringBuilder = StringBuilder()
                val sb = StringBuilder()
                val map = target as java.util.HashMap<String, String?>
                val keySet: Iterator<String> = map.keys.iterator()
                while (keySet.hasNext()) {
                    val next: String = keySet.next()
                    sb.append(builder)
                    sb.append(next)
                    sb.append(" = ")
                    // The date value is read as seconds since the epoch and scaled to
                    // milliseconds, so 1000 becomes 1000000 ms. A null or non-numeric date throws
                    // NumberFormatException.
                    if ("date" == next) sb.append(
                        Date(
                            java.lang.Long.parseLong(
                                map.get(
                                    next
                                )
                            ) * 1000L
                        ).toString()
                    ) else sb.append(map.get(next))
                    sb.append("\n")
                }
                return sb.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * Records the purchase through several analytics calls before onPaySuccess hands control back
     * to the activity; kind 10 reports the weekly plan and other kinds the yearly one.
     */
    override fun onSuccess() {
        when (kind) {
            10 -> {
                val activity: SubscribeActivity = target as SubscribeActivity

                LogWriter.logIap("SubscribeActivity subWeek pay onSuccess ")

                // In effect, the unlock event is logged only when the entry point is from_theme.
                if (activity.from != "from_custom" && activity.from == "from_theme") {
                    activity.logUnlock("week buy success")
                }

                o_2.J(activity, "buy_iap", "iap", "weekly buy success")
                activity.trackBuyIapEvent("weekly buy success")
                activity.trackBuyIapEntranceEvent("weekly buy success")
                activity.onPaySuccess("onSuccess")
            }

            else -> {
                val activity: SubscribeOfflineActivity = target as SubscribeOfflineActivity

                LogWriter.logIap("SubscribeActivity subYear pay onSuccess ")
                if (activity.entryFrom != "from_custom" && activity.entryFrom == "from_theme") {
                    activity.trackUnlockEvent("year buy success")
                }
                o_2.J(activity, "buy_iap", "iap", "yearly buy success")
                activity.logFirstIapSource("yearly buy success")
                activity.trackBuyIapFirstSourceEvent("yearly buy success")
                activity.onPaySuccess("onSuccess")
            }
        }
    }

    /**
     * Bridges Retrofit's callback to a coroutine: a 2xx body resumes the continuation with that
     * body, and a non-2xx response resumes it with HttpException. A 2xx response with a null body
     * resumes with KotlinNullPointerException, because the declared body type is non-null.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val successful: Boolean = response.isSuccessful
        val cont: Continuation<Any?> = target as Continuation<Any?>
        if (successful) {
            val realResponse: Any? = response.body()
            if (realResponse == null) {
                // The !! assumes the request carries Retrofit's Invocation tag, whose method
                // supplies the declaring class and method name for the error message.
                val invocation: Invocation = call.request().tag(Invocation::class.java)!!
                val builder: StringBuilder = StringBuilder("Response from ")
                val method: java.lang.reflect.Method = invocation.method()
                val runtimeType: Class<*> = method.declaringClass
                builder.append(runtimeType.name).append('.')
                    .append(method.name)
                    .append(" was null but response body type was declared as non-null")
                cont.resumeWith(Result.failure(KotlinNullPointerException(builder.toString())))
            } else {
                cont.resumeWith(Result.success(realResponse))
            }
        } else cont.resumeWith(
            Result.failure(
                retrofit2.HttpException(
                    response
                )
            )
        )
    }

    /**
     * Keeps insets only when the app bar fits system windows and stores null otherwise. A change
     * triggers a relayout, and the insets are always returned unconsumed so that child views still
     * receive them.
     */
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val appBar: AppBarLayout = target as AppBarLayout
        val newInsets: WindowInsetsCompat? = if (appBar.fitsSystemWindows) insets else null
        if (!Objects.equals(appBar.lastInsets, newInsets)) {
            appBar.lastInsets = newInsets
            // Drawing stays enabled only when there is a status bar foreground and a positive top
            // inset to paint it into; otherwise onDraw is skipped.
            appBar.setWillNotDraw(!(appBar.statusBarForeground != null && appBar.topInset > 0))
            appBar.requestLayout()
        }
        return insets
    }


}
