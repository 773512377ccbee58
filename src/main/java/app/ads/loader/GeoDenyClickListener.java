package app.ads.loader;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;


public final class GeoDenyClickListener implements android.content.DialogInterface.OnClickListener

{

    public GeoDenyClickListener(String origin, GeolocationPermissions.Callback callback)
    {
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // InMobi's R9.b (its web view's geolocation prompt) stays out with the SDK: the prompt's deny answer.
        callback.invoke(origin, false, false);
    }

    public final GeolocationPermissions.Callback callback;
    public final String origin;
}
