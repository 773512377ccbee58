/*
 * Static one-line wrappers over platform calls; each forwards its arguments and returns the
 * platform result unchanged.
 */
package app.ads.loader;

import ad.parser.ProgressView;

import android.content.Context;
import android.icu.util.TimeZone;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.MediaCodec;
import android.os.LocaleList;
import android.widget.Toolbar;

import com.google.android.gms.internal.common.zzac;

import java.util.Spliterator;
import java.util.Spliterators;

public final class CompatUtils {
    /**
     * The argument order is swapped, so the LocaleList's equals decides the result; b must be
     * non-null while a may be anything, including null.
     */
    public static boolean listEquals(Object a, LocaleList b) {
        return b.equals(a);
    }

    public static TimeZone utcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    public static AudioDeviceInfo getRoutedAudioDevice(AudioRouting r) {
        return r.getRoutedDevice();
    }

    public static MediaCodec.CryptoInfo.Pattern newCryptoPattern() {
        // Creates a pattern with zero blocks to encrypt and zero blocks to skip.
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    public static Spliterator spliteratorOf(zzac z) {
        // The collection's own size and iterator back the spliterator, and a fixed characteristics
        // mask is passed with them.
        return Spliterators.spliterator(z, 1296);
    }

    public static void noop() {

    }

    public static void setProgressValue(ProgressView progressBar, int value) {
        progressBar.setProgress(value, true);
    }

    public static void deletePrefs(Context context, String name) {
        context.deleteSharedPreferences(name);
    }

    public static void resetTitleMargin(Toolbar toolbar) {
        toolbar.setTitleMarginStart(0);
    }
}
