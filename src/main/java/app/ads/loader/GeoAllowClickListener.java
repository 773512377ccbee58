package app.ads.loader;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;


public final class GeoAllowClickListener implements android.content.DialogInterface.OnClickListener

{

    public GeoAllowClickListener(String origin, GeolocationPermissions.Callback callback)
    {
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // InMobi's R9.a (its web view's geolocation prompt) stays out with the SDK: the prompt's allow answer.
        callback.invoke(origin, true, false);
    }

    public final GeolocationPermissions.Callback callback;
    public final String origin;
}
