/*
 * Pushes the current time into a FlowTargetAdapter once, shortly after subscribing, and then on
 * every system minute tick. subscribe launches the receiver registration on a shared main-thread
 * scope and posts the delayed first emission. It returns a handle that unregisters the receiver.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.domain.topic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import androidx.core.os.postDelayed
import fonts.keyboard.fontboard.stylish.appwidgets.domain.AppKoinComponentHelper
import fonts.keyboard.fontboard.stylish.appwidgets.domain.FlowTargetAdapter
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SubscribeTimeUseCase {

    /**
     * Resolved from the app-wide helper on first use.
     */
    private val context: Context by lazy { AppKoinComponentHelper.getContext() }

    /**
     * Handler() binds to the Looper of the thread that first touches it. That happens inside a
     * Main-dispatcher coroutine, so this is the main looper.
     */
    private val tickHandler by lazy {
        Handler()
    }
    /**
     * Shared by every subscription. Its Job is not cancelled anywhere in this class, so emissions
     * already launched still run after unsubscribe.
     */
    private val scope by lazy {
        val context = Job() + Dispatchers.Main
        CoroutineScope(context)
    }

    fun subscribe(stream: FlowTargetAdapter): Unsubscribable {
        // ACTION_TIME_TICK fires once a minute and is delivered only to receivers registered at
        // runtime, as here.
        val timeTickReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                scope.launch {
                    stream.invoke(Date(System.currentTimeMillis()))
                }
            }
        }
        // Registration is deferred to the main dispatcher, so subscribe returns before the
        // receiver is actually registered.
        scope.launch {
            val timeChange = IntentFilter(Intent.ACTION_TIME_TICK)
            context.registerReceiver(timeTickReceiver, timeChange)
            // Send the first value shortly after registering
            tickHandler.postDelayed(100L) {
                scope.launch {
                    stream.invoke(Date(System.currentTimeMillis()))
                }
            }
        }
        // Only the receiver is removed. A delayed first emission that is still pending will still
        // fire.
        return Unsubscribable { context.unregisterReceiver(timeTickReceiver) }
    }
}
