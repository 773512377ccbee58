/*
 * Runs one of three startup actions, chosen by the action code. Action 1 does the main work.
 * Unless AbstractSerialEncoder.sslEnabled is already set, it builds a trust store from two bundled
 * certificates plus the device's system CAs, wraps it in a TrustManagerFactory and an SSLContext,
 * and publishes the pair through AbstractSerialEncoder. It then initializes the SDK context,
 * collects fingerprint data off the main thread, and preloads. Finally it submits the tasks queued
 * in SdkThreads and marks them ready. A failure while building the SSL data is logged and leaves
 * the published value null; it does not stop the rest of the startup.
 */
package app.ads.loader;

import ad.parser.AbstractSerialEncoder;
import ad.parser.ContextInitializer;
import ad.parser.ContextPreloader;
import ad.parser.FingerprintDataProvider;
import ad.parser.SdkThreads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import certs.CertLoader;

import com.inmobi.media.Rb;

import common.TaggedPair;

import diagnostics.SdkLog;

import fonts.keyboard.fontboard.stylish.R;

import sdk.SdkState;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class CertLoadRunnable
    implements Runnable
{

    /**
     * The action selects a branch of run(): 0, 1, or anything else; the context is handed
     * unchanged to every step.
     */
    public CertLoadRunnable(Context context, int action)
    {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void run()
    {
        switch (action)
        {
        case 0:
            Rb.b(context);
            return;

        case 1:
        {
            Context context = this.context;
            // The flag is set true only after the attempt below, whether or not certData was
            // built, so a failed build is not repeated while the flag stays set.
            if (!AbstractSerialEncoder.sslEnabled)
            {
                // Resource IDs of the two bundled certificates; they enter the store before the
                // system certificates.
                ArrayList certResIds = new ArrayList<>();
                certResIds.add(Integer.valueOf(R.raw.russian_trusted_root_ca));
                certResIds.add(Integer.valueOf(R.raw.russian_trusted_sub_ca));
                CertificateFactory certificateFactory;
                // A missing X.509 factory, like each later setup failure, is logged and becomes
                // certData = null instead of an exception.
                try
                {
                    certificateFactory = CertificateFactory.getInstance("X.509");
                }
                catch (CertificateException certificateexception)
                {
                    Log.e("CertManager", "", certificateexception);
                    certificateFactory = null;
                }
                TaggedPair certData;
                if (certificateFactory == null)
                {
                    Log.e("CertManager", "Error make certData \u2013 certificateFactory is null");
                    certData = null;
                } else
                {
                    KeyStore keyStore;
                    try
                    {
                        keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                        // Loading with a null stream and password creates an empty store; KeyStore
                        // rejects setCertificateEntry on a store that was never loaded.
                        keyStore.load(null, null);
                    }
                    catch (Throwable throwable)
                    {
                        Log.e("CertManager", "", throwable);
                        keyStore = null;
                    }
                    if (keyStore == null)
                    {
                        Log.e("CertManager", "Error make certData \u2013 keyStore is null");
                        certData = null;
                    } else
                    {
                        CertLoader certLoader = new CertLoader(context, certificateFactory);
                        for (Integer resId : (ArrayList<Integer>) certResIds)
                        {
                            int certResId = resId;
                            ByteArrayInputStream stream;
                            try
                            {
                                // Empty or null text, or any exception while reading, yields a
                                // null stream, and that certificate is skipped.
                                String certText = certLoader.readResource(certResId);
                                if (!TextUtils.isEmpty(certText))
                                {
                                    stream = CertLoader.toStream(certText);
                                } else
                                {
                                    stream = null;
                                }
                            }
                            catch (Exception exception)
                            {
                                Log.e("CertLoader", "unexpected error, certResId=" + certResId, exception);
                                stream = null;
                            }
                            Certificate certificate = null;
                            if (stream != null)
                            {
                                try
                                {
                                    certificate = certLoader.certificateFactory.generateCertificate(stream);
                                }
                                catch (CertificateException certificateexception)
                                {
                                    Log.e("CertLoader", "", certificateexception);
                                }
                            }
                            // A certificate that could not be read or parsed is left out, and the
                            // store is still built from the rest.
                            if (certificate == null)
                            {
                                continue;
                            }
                            try
                            {
                                // The alias comes from the resource ID: the root and sub CA IDs
                                // get fixed names, and any other ID falls back to resid_ plus its
                                // number.
                                keyStore.setCertificateEntry("russian_trusted_" + (certResId == R.raw.russian_trusted_root_ca ? "root_ca"
                                        : certResId == R.raw.russian_trusted_sub_ca ? "sub_ca"
                                        : "resid_" + certResId), certificate);
                            }
                            catch (KeyStoreException keystoreexception)
                            {
                                Log.e("CertManager", "", keystoreexception);
                            }
                        }
                        ArrayList systemCerts = new ArrayList<>();
                        try
                        {
                            // Copies the device's CA certificates into the custom store.
                            // TrustManagerFactory.init trusts only the store it is given, so
                            // without this step only the two bundled certificates would be
                            // trusted.
                            KeyStore caStore = KeyStore.getInstance("AndroidCAStore");
                            if (caStore != null)
                            {
                                caStore.load(null, null);
                                Enumeration aliases = caStore.aliases();
                                while (aliases.hasMoreElements())
                                {
                                    // Each alias is read in its own try, so an unreadable entry is
                                    // logged and skipped without losing the others.
                                    try
                                    {
                                        X509Certificate x509certificate = (X509Certificate) caStore.getCertificate((String) aliases.nextElement());
                                        if (x509certificate != null)
                                        {
                                            systemCerts.add(x509certificate);
                                        }
                                    }
                                    catch (Throwable throwable)
                                    {
                                        Log.e("CertLoader", "", throwable);
                                    }
                                }
                            }
                        }
                        catch (Throwable throwable)
                        {
                            Log.e("CertLoader", "", throwable);
                        }
                        int systemCertIndex = 0;
                        for (X509Certificate x509certificate : (ArrayList<X509Certificate>) systemCerts)
                        {
                            try
                            {
                                // The index is incremented before setCertificateEntry runs, so it
                                // advances even when an entry fails. Two certificates from issuer
                                // CN=X become CN=X_0 and CN=X_1 instead of overwriting each other.
                                keyStore.setCertificateEntry(x509certificate.getIssuerDN().getName() + "_" + systemCertIndex++, x509certificate);
                            }
                            catch (KeyStoreException keystoreexception)
                            {
                                Log.e("CertManager", "", keystoreexception);
                            }
                        }
                        String defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                        TrustManagerFactory trustManagerFactory;
                        try
                        {
                            trustManagerFactory = TrustManagerFactory.getInstance(defaultAlgorithm);
                            // Initializing with the custom store makes the factory's trust
                            // managers trust exactly the certificates added above.
                            trustManagerFactory.init(keyStore);
                        }
                        catch (Throwable throwable)
                        {
                            Log.e("CertManager", "", throwable);
                            trustManagerFactory = null;
                        }
                        if (trustManagerFactory == null)
                        {
                            Log.e("CertManager", "Error make certData \u2013 trustManagerFactory is null");
                            certData = null;
                        } else
                        {
                            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                            X509TrustManager x509TrustManager = null;
                            // The first X509TrustManager found only confirms that one exists; the
                            // SSLContext below receives every trust manager from the factory.
                            for (TrustManager trustManager : trustManagers)
                            {
                                if (trustManager instanceof X509TrustManager)
                                {
                                    x509TrustManager = (X509TrustManager) trustManager;
                                    break;
                                }
                            }
                            if (x509TrustManager == null)
                            {
                                Log.e("CertManager", "Error make certData \u2013 x509TrustManager is null");
                                certData = null;
                            } else
                            {
                                SSLContext sslContext;
                                try
                                {
                                    sslContext = SSLContext.getInstance("SSL");
                                    sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
                                }
                                catch (Throwable throwable)
                                {
                                    Log.e("CertManager", "", throwable);
                                    sslContext = null;
                                }
                                if (sslContext == null)
                                {
                                    Log.e("CertManager", "Error make certData \u2013 sslContext is null");
                                    certData = null;
                                } else
                                {
                                    // Reached only when every step succeeded; the pair carries the
                                    // context and the factory together.
                                    certData = new TaggedPair(12, sslContext, trustManagerFactory);
                                }
                            }
                        }
                    }
                }
                // Written even when null, so a failed build leaves sslHolder null, and the log
                // below records it.
                AbstractSerialEncoder.sslHolder = certData;
                if (certData == null)
                {
                    SdkLog.info(null, "DigitalGovCertsUtils: can't init digital gov certs \u2013 certData is null");
                }
                AbstractSerialEncoder.sslEnabled = true;
            }
            // These steps run on every action-1 call, including when the certificate setup was
            // skipped.
            ContextInitializer.initialize(context);
            FingerprintDataProvider provider = FingerprintDataProvider.instance;
            AtomicBoolean started = SdkState.started;
            // This throws NullPointerException if the shared provider instance is null.
            provider.getClass();
            // On the main thread, data collection is skipped with an error log instead of
            // blocking, and the rest of startup still runs.
            if (SdkThreads.isMainThread())
            {
                SdkLog.error(null, "FingerprintDataProvider: You must not call collectData method from main thread");
            } else
            {
                provider.deviceDataProvider.collectData(context);
                provider.appDataProvider.refreshData(context);
                provider.networkDataProvider.collectData(context);
                provider.environmentDataProvider.collectData(context);
            }
            ContextPreloader.preload(context);
            // Tasks queued before startup finished are submitted in list order. Draining, clearing
            // and setting ready all happen under the list's lock, so code locking the same list
            // never sees it cleared while ready is still false.
            ArrayList pendingTasks = SdkThreads.pendingTasks;
            synchronized (pendingTasks)
            {
                for (Runnable runnable : (ArrayList<Runnable>) pendingTasks)
                {
                    SdkThreads.executor.execute(runnable);
                }
                SdkThreads.pendingTasks.clear();
                SdkThreads.ready.set(true);
            }
            return;
        }

        default:
            (new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())).execute(new StartupTask(this.context, 4));
            return;
        }
    }

    public final int action;
    public final Context context;
}
