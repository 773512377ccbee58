/*
 * Attaches the provider using device-protected storage: on API 24 and above, a context that is not
 * already device-protected is swapped for a device-protected one before the base attach, and any
 * exception from attaching is swallowed.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Build;

import app.listener.ProviderBase;

public class ShareFileProvider  extends ProviderBase {

    @Override
    public final void attachInfo(Context context, ProviderInfo info) {
        try {
            Context deviceProtectedContext = context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !context.isDeviceProtectedStorage()) {
                deviceProtectedContext = context.createDeviceProtectedStorageContext();
            }
            super.attachInfo(deviceProtectedContext, info);
        } catch (Exception e) {
        }
    }

}
