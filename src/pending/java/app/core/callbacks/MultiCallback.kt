/*
 * Lets one object act as several unrelated listeners. Each override casts first and second to the
 * types that callback needs, so an instance built for one interface throws ClassCastException if
 * it is invoked through another. Only then reads kind, to choose between two remote-config
 * helpers. The largest path, apply, loads persisted events from an SQLite database and fills the
 * batch across other priorities. It then reads rows from event_metadata and rebuilds each event
 * with its metadata attached. The three fields are set once and never reassigned.
 */
package app.core.callbacks

import L3.O0_2
import L3.g2_2
import L3.j1_2
import T2.j_2
import ads.AdsManager
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import appopen.AppOpenAdHelper
import com.google.android.datatransport.Priority
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.my.target.F_2
import com.my.target.i0_2
import fonts.keyboard.fontboard.stylish.common.utils.FileUtils
import fonts.keyboard.fontboard.stylish.diytheme.CustomViewModel
import handlers.ResultHandler
import n1.i_2

/** Shared callback for several listener interfaces; [kind] selects the target used by [then]. */
class MultiCallback(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : F_2.b_2, j_2.a_2<Any?, Any?>, Continuation<Any?, Any?>, OnPaidEventListener, FileUtils.ResultCallback,
    androidx.core.os.d_2.a_2 {

    /**
     * Here first must be an i_2 and second an androidx.fragment.app.e; the cancel always runs
     * before the run call.
     */
    override fun a() {
        (first as i_2).cancel()
        (second as androidx.fragment.app.e).run()
    }

    /**
     * Expects first to be a Context and second the AppOpenAdHelper that owns the ad. When no ad or
     * response info is present, the mediation adapter name is null and is passed on as null.
     */
    override fun onPaidEvent(adValue: AdValue) {
        val adHelper = second as AppOpenAdHelper
        val mediationAdapterClassName = adHelper.appOpenAd?.responseInfo?.mediationAdapterClassName
        AdsManager.logPaidEvent(
            first as Context,
            adValue,
            adHelper.adUnitId,
            mediationAdapterClassName,
            adHelper.adType,
            adHelper.placement
        )
    }

    /**
     * Only adapts the argument types: clientInfo is narrowed to g2_2 and second is passed on as
     * the third argument.
     */
    override fun d(clientInfo: j1_2, error: O0_2) {
        (first as M3.d_2).b(clientInfo as g2_2, error, second as i0_2.a_2)
    }

    /**
     * Here first is the CustomViewModel and second the ResultHandler. The path must be non-null,
     * because it is asserted before forwarding. When isReplace is true, the path is saved under
     * key_path before onFileResult runs.
     */
    override fun onResult(path: String?, isReplace: Boolean) {
        val viewModel = first as CustomViewModel
        if (isReplace) {
            viewModel.pathStore.save(path, "key_path")
        }
        viewModel.onFileResult(isReplace, path!!, second as ResultHandler)
    }

    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            // In kind 2, second holds the custom-attributes map. Every other kind treats second as
            // a Task and hands both tasks to ConfigRealtimeHttpClient.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val customAttributesFinal = second as HashMap<String, String>
                ConfigFetchHandler.d(first as ConfigFetchHandler, customAttributesFinal, task)
            }
            else -> ConfigRealtimeHttpClient.a(first as ConfigRealtimeHttpClient, second as Task<*>, task)
        }
    }

    /**
     * first supplies the event query helper and its limit config.c(). second is the transport
     * context whose own priority is queried first, with the full limit.
     */
    override fun apply(input: Any?): Any? {
        val database = input as SQLiteDatabase
        val client = first as j_2
        val config = client.d
        val transportContext = second as N2.d_2

        val persistedEvents = client.o(database, transportContext, config.c())
        // Fill the remaining batch with events of the other priorities.
        for (p in Priority.values()) {
            if (p != transportContext.c) {
                // Example: with a limit of 10 and 7 events already loaded, this priority may add
                // at most 3. Once the list reaches the limit, the loop stops.
                val maxEvents = config.c() - persistedEvents.size
                if (maxEvents <= 0) {
                    break
                }
                persistedEvents.addAll(client.o(database, transportContext.e(p), maxEvents))
            }
        }

        // Look up the metadata of all loaded events.
        val metadata = HashMap<Long, MutableSet<j_2.b_2>>()
        // Builds an IN list from each event's b() value, so ids 4 and 9 give event_id IN (4,9).
        // One query then fetches metadata for the whole batch.
        val whereSb = StringBuilder("event_id IN (")
        for (i in 0 until persistedEvents.size) {
            whereSb.append(persistedEvents[i].b())
            if (i < persistedEvents.size - 1) {
                whereSb.append(',')
            }
        }
        whereSb.append(')')

        val cursor = database.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            whereSb.toString(),
            null,
            null,
            null,
            null
        )
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                // Groups name/value pairs by event id, creating the set on the first row seen for
                // that id.
                var keyValues = metadata[eventId]
                if (keyValues == null) {
                    keyValues = HashSet()
                    metadata[eventId] = keyValues
                }
                keyValues.add(j_2.b_2(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            // Runs even if reading a row throws, so the cursor is always closed.
            cursor.close()
        }

        // Attach the corresponding metadata to events.
        val iterator = persistedEvents.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            // Events with no metadata rows keep their original object.
            if (!metadata.containsKey(event.b())) {
                continue
            }
            val eventBuilder = event.a().i()
            for (kv in metadata[event.b()]!!) {
                eventBuilder.a(kv.a, kv.b)
            }
            // Replaces the event in place through the iterator, keeping b() and c() and using the
            // builder's output with the metadata added.
            iterator.set(T2.b_2(event.b(), event.c(), eventBuilder.b()))
        }

        // Returns the same list that was filled, now holding the rebuilt events.
        return persistedEvents
    }
}
