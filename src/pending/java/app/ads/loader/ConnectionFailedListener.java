/*
 * Forwards every failed connection result from the API client unchanged to P5_2.a; the listener
 * keeps no state of its own.
 */
package app.ads.loader;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.P5_2;

public final class ConnectionFailedListener
implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public final void onConnectionFailed(ConnectionResult _r) {
        P5_2.a(_r);
    }
}
