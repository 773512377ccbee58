/*
 * Runs one of several deferred callbacks as a Runnable, with kind choosing the branch. Each branch
 * casts target and extra to the types it expects, so those two values must match the kind. The
 * task holds no state beyond its four constructor values.
 */
package app.ads.loader

import android.os.Bundle
import android.util.Pair

import androidx.activity.ComponentActivity
import androidx.media3.exoplayer.O_2

import com.inmobi.media.S9
import com.inmobi.media.q1_2

import browser.EngagementCallback
import contract.ResultContract
import events.ListenerList
import source.SourceInfo

import java.util.concurrent.CopyOnWriteArraySet

class DispatchTask(
    @JvmField val target: kotlin.Any,
    @JvmField val arg: kotlin.Int,
    @JvmField val extra: kotlin.Any,
    @JvmField val kind: kotlin.Int
) : java.lang.Runnable {

    /**
     * Takes extra before arg and forwards to the primary constructor, so both argument orders
     * build the same task.
     */
    constructor(target: kotlin.Any, extra: kotlin.Any, arg: kotlin.Int, kind: kotlin.Int) : this(target, arg, extra, kind)

    override fun run() {
        // kind selects which posted callback this task carries out
        when (kind) {
            0 -> {
                val req = extra as S9
                q1_2.a(target as q1_2, req, arg)
            }
            1 -> {
                val registry = target as ComponentActivity.f
                val adStub = (extra as ResultContract.ImmediateResult).value
                // The key stored under arg decides the path. If its e entry has no callback, the
                // key is removed from g and the result is parked in f. Otherwise the callback runs
                // only if removing the key from d succeeds, so it runs at most once per entry in
                // d.
                val slideDownVideoAd = registry.a[arg]
                if (slideDownVideoAd != null) {
                    val regEntry = registry.e[slideDownVideoAd]
                    if (regEntry?.a == null) {
                        registry.g.remove(slideDownVideoAd)
                        registry.f.put(slideDownVideoAd, adStub)
                    } else {
                        val callback = regEntry.a
                        if (registry.d.remove(slideDownVideoAd)) {
                            callback.e(adStub)
                        }
                    }
                }
            }
            2 -> {
                val state = (target as O_2.a_2).`this$0`.h
                val pair = extra as Pair<*, *>
                state.c0(pair.first as Int?, pair.second as SourceInfo.PeriodId?, arg)
            }
            3 -> {
                val refs = target as CopyOnWriteArraySet<ListenerList.Holder>
                for (ref in refs) {
                    // Released holders are skipped. An arg of -1 records no flag, and any other
                    // value is added to the holder's flags before the event is invoked.
                    if (!ref.released) {
                        if (arg != -1) {
                            ref.flags.add(arg)
                        }
                        ref.needsIteration = true
                        (extra as ListenerList.Event).invoke(ref.listener)
                    }
                }
            }
            4 -> {
                val request = target as androidx.media3.exoplayer.drm.a_2.a_3
                val windowIndex = request.a
                val manager = extra as androidx.media3.exoplayer.drm.a_2
                manager.c0(windowIndex, request.b, arg)
            }
            else -> {
                (target as EngagementCallback).onGreatestScrollPercentageIncreased(arg, extra as Bundle)
            }
        }
    }
}
