package app.ads.loader;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.R9;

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
        R9.b(callback, origin, dialoginterface, i);
    }

    public final GeolocationPermissions.Callback callback;
    public final String origin;
}
