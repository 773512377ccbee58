/*
 * Static one-call wrappers over platform APIs for window insets, TLS session tickets,
 * executor-based service binding and audio capture policy. Each forwards its arguments unchanged,
 * so the device must offer the wrapped method or the call fails.
 */
package app.ads.loader;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Insets;
import android.media.AudioAttributes;
import android.net.ssl.SSLSockets;
import android.view.WindowInsets;

import java.util.concurrent.Executor;

import javax.net.ssl.SSLSocket;

public final class InsetsAndSslHelper
{

    public static WindowInsets.Builder newBuilder(WindowInsets windowInsets)
    {
        // The builder starts from the given insets, and the setters below change its values.
        return new WindowInsets.Builder(windowInsets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets)
    {
        builder.setTappableElementInsets(insets);
    }

    public static void enableSessionTickets(SSLSocket sslsocket)
    {
        SSLSockets.setUseSessionTickets(sslsocket, true);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets)
    {
        builder.setStableInsets(insets);
    }

    /**
     * Callers pass the connection before the flags, but the platform method takes flags, executor,
     * then connection; the platform result is returned unchanged.
     */
    public static boolean bindService(Context context, Intent intent, ServiceConnection serviceconnection, int flags, Executor executor)
    {
        return context.bindService(intent, flags, executor, serviceconnection);
    }

    public static void setAllowedCapturePolicy(AudioAttributes.Builder builder, int policy)
    {
        builder.setAllowedCapturePolicy(policy);
    }
}
