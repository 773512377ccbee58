/*
 * Static one-call wrappers over platform APIs for bitmap decode options, media seeking, audio
 * focus, notification channels and broadcast receiver registration. Each forwards its arguments
 * unchanged, so the device must provide the wrapped method.
 */
package app.ads.loader;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;
import android.media.MediaPlayer;

import com.bytedance.sdk.openadsdk.oem.IPMiBroadcastReceiver;

public final class PlatformApiHelper
{

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorspace)
    {
        options.inPreferredColorSpace = colorspace;
    }

    public static void seekToPreviousSync(MediaPlayer mediaplayer, long l)
    {
        // Mode 0 is MediaPlayer.SEEK_PREVIOUS_SYNC: playback lands on the nearest sync frame at or
        // before the position.
        mediaplayer.seekTo(l, 0);
    }

    public static AudioFocusRequest.Builder newFocusRequestBuilder(AudioFocusRequest audiofocusrequest)
    {
        return new AudioFocusRequest.Builder(audiofocusrequest);
    }

    public static void clearOutConfig(BitmapFactory.Options options)
    {
        // Clearing outConfig and inPreferredColorSpace lets a reused Options object decode without
        // the previous values.
        options.outConfig = null;
    }

    public static void seekToClosestSync(MediaPlayer mediaplayer, long l)
    {
        // Mode 2 is MediaPlayer.SEEK_CLOSEST_SYNC: the nearest sync frame on either side of the
        // position.
        mediaplayer.seekTo(l, 2);
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options)
    {
        options.inPreferredColorSpace = null;
    }

    public static void hideBadge(NotificationChannel notificationchannel)
    {
        notificationchannel.setShowBadge(false);
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    public static void noOp()
    {
    }

    public static void registerNotExportedReceiver(Context context, BroadcastReceiver broadcastreceiver, IntentFilter intentfilter)
    {
        // Flag 4 is Context.RECEIVER_NOT_EXPORTED, so other apps cannot send broadcasts to this
        // receiver.
        context.registerReceiver(broadcastreceiver, intentfilter, 4);
    }

    public static void registerBillingReceiver(Context context, com.android.billingclient.api.q_2 receiver, IntentFilter intentfilter, int flags)
    {
        // The caller's flags pass through unchanged, unlike the two fixed-flag variants.
        context.registerReceiver(receiver, intentfilter, flags);
    }

    public static void registerExportedReceiver(Context context, IPMiBroadcastReceiver ipmibroadcastreceiver, IntentFilter intentfilter)
    {
        // Flag 2 is Context.RECEIVER_EXPORTED, so other apps may send broadcasts to this receiver.
        context.registerReceiver(ipmibroadcastreceiver, intentfilter, 2);
    }
}
