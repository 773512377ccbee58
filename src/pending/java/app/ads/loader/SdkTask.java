/*
 * Runs one of five jobs chosen by kind: a handler callback, SDK initialisation, applying locale
 * entries, loading an image from a disk cache or the network, or forwarding a playback event. Each
 * constructor stores its arguments in four untyped slots whose field names often do not match
 * their use, and run casts every slot back per kind. Kind 2 and the playback branch are reachable
 * only through the generic constructor. Slots filled in the wrong order fail with
 * ClassCastException when run executes, not at construction.
 */
package app.ads.loader;

import ad.parser.AbstractSerialEncoder;
import ad.parser.DiskCache;
import ad.parser.EntryState;
import ad.parser.HttpImageRequest;
import ad.parser.ImageResponse;
import ad.parser.LocaleEntry;
import ad.parser.LocaleUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import androidx.media3.exoplayer.O_2;

import com.inmobi.media.m7_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.my.target.M_2;
import com.my.target.S_2$a;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import logging.DebugLog;

import org.json.JSONObject;

import playback.PlaybackEventData;
import playback.PlaybackEventInfo;
import playback.PlaybackEventListener;
import playback.PlaybackSource;

public final class SdkTask
implements Runnable {
    /**
     * Kinds 0, 1 and 3 are set by the typed constructors; kind 2 and every other value come only
     * from the generic constructor.
     */
    public final int kind;
    public final Object name;
    public final Object context;
    public final Object listener;
    public final Object payload;

    /**
     * Kind 1 stores the key in name and the config in payload, matching the casts in case 1.
     */
    public SdkTask(Context appContext, SdkInitializationListener initListener, String key, JSONObject config) {

        this.kind=1;

        this.context = appContext;
        this.listener = initListener;
        this.name = key;
        this.payload = config;

    }

    /**
     * Kind 3 keeps the image loader in the context slot and the Context in payload, the reverse of
     * what the field names suggest.
     */
    public SdkTask(M_2 imageLoader, String url, S_2$a imageListener, Context appContext) {

        this.kind=3;

        this.context = imageLoader;
        this.name = url;
        this.listener = imageListener;
        this.payload = appContext;

    }

    /**
     * Kind 0 keeps the trailing string value in the context slot.
     */
    public SdkTask(String key, m7_2 handler, JSONObject config, String value) {

        this.kind=0;

        this.name = key;
        this.listener = handler;
        this.payload = config;
        this.context = value;

    }

    /**
     * Used for kind 2 and the playback branch; the four objects must be ordered to match the casts
     * in run.
     */
    public SdkTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind=kind;
        this.name = first;
        this.context = second;
        this.listener = third;
        this.payload = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                String key = (String)this.name;
                m7_2 handler = (m7_2)this.listener;
                JSONObject config = (JSONObject)this.payload;
                String value = (String)this.context;


                m7_2.a(key, handler, config, value);
                break;
            }
            case 1: {
                String key = (String)this.name;
                Context appContext = (Context)this.context;

                SdkInitializationListener initListener = (SdkInitializationListener)this.listener;
                JSONObject config = (JSONObject)this.payload;



                InMobiSdk.a(appContext, initListener, key, config);
                break;
            }
            case 2: {
                EntryState state = new EntryState();
                // Kind 2 expects context to hold the entry list, listener a HashMap and payload a
                // Context; one EntryState instance is passed to every entry rather than a fresh
                // one per entry.
                for (LocaleEntry entry : (ArrayList<LocaleEntry>)this.context) {
                    LocaleUtils.applyEntry(entry, (HashMap)this.listener, state, (Context)this.payload);
                }

                break;
            }
            case 3: {
                M_2 imageLoader = (M_2)this.context;
                String url = (String)this.name;

                // When b returns true, the task only logs and ends without calling a, so the
                // listener gets no callback from this run.
                if (imageLoader.b(url, (S_2$a)this.listener)) {
                    DebugLog.log(null, "ImageLoader: can't load. Image already loading");
                } else {
                    Context appContext = ((Context)this.payload).getApplicationContext();
                    HttpImageRequest imageRequest = new HttpImageRequest();
                    // A null cache is allowed; the image is then fetched from the network and
                    // decoded straight into memory.
                    DiskCache diskCache = DiskCache.open(appContext);
                    if (diskCache != null) {
                        Bitmap bitmap = null;
                        // The lookup holds the cache's monitor, so other code synchronising on the
                        // same cache waits until the file has been read.
                        synchronized (diskCache) {
                            diskCache.prepare();
                            File file = diskCache.getFile(url, ".img");
                            if (file.exists()) {
                                DebugLog.log(null, "DiskCache: Get image - " + file.getPath());
                                try {
                                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                } catch (OutOfMemoryError error) {
                                    // On OutOfMemoryError the code requests garbage collection and
                                    // retries once; if the retry also fails, bitmap stays null.
                                    System.gc();
                                    DebugLog.error("DiskCache: OutOfMemoryError, trying once again");
                                    try {
                                        // second attempt at half resolution
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        // inSampleSize 2 keeps every second pixel in each
                                        // dimension, so a 2000x1000 file decodes to 1000x500 and
                                        // needs about a quarter of the memory.
                                        options.inSampleSize = 2;
                                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                    } catch (OutOfMemoryError secondError) {
                                        DebugLog.error("DiskCache: OutOfMemoryError, called twice - " + error);
                                    }
                                } catch (Throwable throwable) {
                                    // Any other decode failure also leaves bitmap null, which
                                    // sends the request on to the network below.
                                    DebugLog.error("DiskCache: exception - " + throwable);
                                }
                            }
                        }
                        // A missing file or a failed decode stores null here.
                        imageRequest.response.result = bitmap;
                    } else {
                        DebugLog.log(null, "HttpImageRequest: Unable to open disk cache and get image - " + url);
                    }
                    // The network is used when there is no cache or the cache gave nothing; a
                    // cached bitmap skips this block entirely.
                    if (diskCache == null || imageRequest.response.result == null) {
                        ImageResponse imageResponse = imageRequest.response;
                        HttpURLConnection httpURLConnection = null;
                        try {
                            DebugLog.log(null, "HttpImageRequest: Send image request - " + url);
                            httpURLConnection = (HttpURLConnection)new URL(url).openConnection();
                            // Both timeouts are 10000 milliseconds, so a stalled host fails the
                            // request after ten seconds at either stage.
                            httpURLConnection.setReadTimeout(10000);
                            httpURLConnection.setConnectTimeout(10000);
                            httpURLConnection.setInstanceFollowRedirects(true);
                            httpURLConnection.setRequestProperty("connection", "close");
                            AbstractSerialEncoder.applySslSocketFactory(httpURLConnection);
                            httpURLConnection.connect();
                            int n = httpURLConnection.getResponseCode();
                            imageResponse.responseCode = n;
                            // Only status 200 is read; any other status, such as 204 or 404, marks
                            // the response failed with the code in its error text.
                            if (n == 200) {
                                InputStream inputStream = httpURLConnection.getInputStream();
                                if (diskCache != null) {
                                    // This branch assigns no result itself; it hands the stream
                                    // and url to readIntoCache.
                                    imageRequest.readIntoCache(diskCache, inputStream, url);
                                } else {
                                    BufferedInputStream stream = new BufferedInputStream(inputStream, 8192);
                                    // Without a cache, the body is decoded directly through an
                                    // 8192-byte buffer; decodeStream yields null for data it
                                    // cannot decode.
                                    imageResponse.result = BitmapFactory.decodeStream(stream);
                                    try {
                                        stream.close();
                                    }
                                    catch (Throwable throwable) {
                                        DebugLog.log(null, "HttpImageRequest: Load in memory error - " + throwable.getMessage());
                                    }
                                }
                            } else {
                                imageResponse.success = false;
                                imageResponse.error = "Image request error - response code " + n;
                                DebugLog.log(null, "HttpImageRequest: " + imageResponse.error);
                            }
                        } catch (Throwable throwable) {
                            // Any failure in connecting or reading marks the response failed with
                            // the throwable's message.
                            imageResponse.success = false;
                            imageResponse.error = throwable.getMessage();
                            androidx.core.view.d_2.v(new StringBuilder("HttpImageRequest: Image request error - "), imageResponse.error, null);
                        }
                        // The connection is released after the try/catch, so it is closed on
                        // success, on a non-200 status and after an exception.
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                    }
                    // Every request not rejected as a duplicate reaches the loader, with a null
                    // bitmap when both cache and network gave nothing.
                    imageLoader.a(url, (Bitmap)imageRequest.response.result);
                }
                break;
            }
            default: {
                // Default kind: name holds an object whose outer instance supplies the listener,
                // context holds a Pair of an Integer and a source id, and listener and payload
                // hold the event info and data.
                PlaybackEventListener eventListener = ((O_2.a_2)this.name).this$0.h;
                Pair pair = (Pair)this.context;
                eventListener.onEvent((Integer)pair.first, (PlaybackSource.Id)pair.second, (PlaybackEventInfo)this.listener, (PlaybackEventData)this.payload);
            }
        }
    }
}
