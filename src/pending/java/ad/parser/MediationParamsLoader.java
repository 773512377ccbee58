/*
 * Gathers mediation parameters for a placement and delivers them once, either when deliverResult
 * is called or when this Runnable fires as the timeout. On timeout it logs, calls onTimeout on
 * every adapter, then delivers whatever params holds at that moment. pending starts at the adapter
 * count.
 */
package ad.parser;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mediation.MediationAdapter;
import util.Logger;

public final class MediationParamsLoader implements Runnable {

    public final LoadTimeout timeout = new LoadTimeout(10000);
    public final ArrayList adapters;
    public final Context context;
    public volatile PendingResult result;

    public volatile int pending;
    public final Map params;

    public MediationParamsLoader(String placementId, ArrayList adapters, Context context, PendingResult listener) {
        this.adapters = adapters;
        this.context = context;
        this.result = listener;
        this.pending = adapters.size();
        // With no adapters the map is the shared immutable empty map.
        this.params = pending == 0 ? Collections.emptyMap() : new HashMap();
    }

    public final void deliverResult() {

        synchronized (this) {

            PendingResult listener = result;
            if (listener != null) {
                // Clearing result under the lock lets only the first caller deliver; later calls
                // just log.
                result = null;

                Map params = this.params;
                MediationLoader.Listener callback = listener.callback;
                TaskRunner.post(new ResultDelivery(callback, listener.config, listener.section, params,
                        listener.request, listener.metrics, listener.extras));

                // The timeout is closed once the result has been posted.
                timeout.close();
            } else {
                Logger.log(null, "MediationParamsLoader: onResult has already been called");
            }
        }
    }

    @Override
    public final void run() {

        Logger.log(null, "MediationParamsLoader: loading timeout");
        Iterator it = adapters.iterator();
        while (it.hasNext()) {
            MediationAdapter adapter = (MediationAdapter) it.next();
            adapter.onTimeout();
        }

        deliverResult();
    }
}
