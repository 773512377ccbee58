package app.ads.loader;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.R9;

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
        R9.a(callback, origin, dialoginterface, i);
    }

    public final GeolocationPermissions.Callback callback;
    public final String origin;
}
