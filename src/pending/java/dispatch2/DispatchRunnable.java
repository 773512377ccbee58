/*
 * One Runnable class multiplexes many unrelated deferred actions. The int type chosen at
 * construction picks a branch in run, and target is cast to whatever that branch expects, so a
 * mismatched type and target pair fails with ClassCastException only when run executes, not at
 * construction. Most branches forward the target to a single static or instance method. A few
 * carry their own logic: WebView teardown, a repeating-task tick, SDK auto-initialisation from
 * manifest meta-data, emoji typeface loading, and focusing an EditText for any type outside 0 to
 * 28.
 */
package dispatch2;

import ad.parser.RepeatingTaskRunner;
import ad.parser.WebViewHolder;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.emoji2.text.f_2;
import androidx.emoji2.text.i_2;
import androidx.emoji2.text.l;
import androidx.emoji2.text.m_2;
import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.hls.k_2;
import androidx.work.CoroutineWorker;
import androidx.work.impl.utils.futures.AbstractFuture;

import app.callbacks.ActivityResultAction;
import app.task.TaskHost;

import com.inmobi.media.C9;
import com.inmobi.media.G0_2;
import com.inmobi.media.J5_2;
import com.inmobi.media.P_2;
import com.inmobi.media.Q3_2;
import com.inmobi.media.Q7;
import com.inmobi.media.W9;
import com.inmobi.media.X0_2;
import com.inmobi.media.f0_2;
import com.inmobi.media.f8;
import com.inmobi.media.g0_2;
import com.inmobi.media.i1_2;
import com.inmobi.media.k1_2;
import com.inmobi.media.l2_2;
import com.inmobi.media.vc;
import com.inmobi.media.wc;
import com.inmobi.media.x7;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.inmobi.unifiedId.InMobiUserDataModel;
import com.my.target.common.MyTargetContentProvider;

import fontcompat.TypefaceHelper;
import fontcompat.TypefaceUtils;

import fontprovider.FontInfo;

import java.lang.ref.WeakReference;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import kotlinx.coroutines.j0_2;

import logging.Logger;

import ltd.sd.common.core.activity.PolicyActivity;

import sdkinit.SdkInitializer;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public DispatchRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /** Builds the emoji typeface and metadata from the fetched font and reports the outcome. */
    private final void loadTypefaceAndNotify() {
        l.b_2 loader = (l.b_2) this.target;
        synchronized (loader.d) {
            // If loader.h is already null under the lock, there is nothing to report to, and the
            // font result is never fetched.
            if (loader.h == null) {
                return;
            }
        }
        // Every failure from here on, including a bad result code, a missing file or an exception
        // while building, lands in the catch and is handed to the callback instead of propagating
        // out of run.
        try {
            FontInfo result = loader.d();
            int i = result.resultCode;
            if (i == 2) {
                synchronized (loader.d) {
                }
            }
            // Any code other than 0, including 2, aborts the load; code 1, for example, gives the
            // message "fetchFonts result is not OK. (1)", which the outer catch reports.
            if (i != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + i + ")");
            }
            m_2 repo;
            try {
                int traceTag = androidx.core.os.m_2.a;
                // The two trace sections nest, and each finally closes its own, so they stay
                // balanced even when creating the repository throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = loader.a;
                Typeface typeface = TypefaceHelper.impl.createFromFontInfo(context, new FontInfo[]{result}, 0);
                MappedByteBuffer buffer = TypefaceUtils.mapFile(loader.a, result.uri);
                // Both the typeface and the mapped font file are required; if either is missing,
                // the load fails.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    repo = new m_2(typeface, i_2.b(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            synchronized (loader.d) {
                // The callback is re-read under the lock rather than reused from the first check,
                // so one cleared in the meantime is not invoked.
                f_2.h_2 callback = loader.h;
                if (callback != null) {
                    callback.b(repo);
                }
            }
            // loader.b() runs on both the success and failure paths, always after the callback has
            // been notified.
            loader.b();
        } catch (Throwable th) {
            synchronized (loader.d) {
                f_2.h_2 callback = loader.h;
                if (callback != null) {
                    callback.a(th);
                }
            }
            loader.b();
        }
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((j0_2) this.target).d(null);
                return;
            case 1:
                C9.a((C9) this.target);
                return;
            case 2:
                G0_2.a((G0_2) this.target);
                return;
            case 3:
                J5_2.a((J5_2) this.target);
                return;
            case 4:
                P_2.b((com.inmobi.media.d_2) this.target);
                return;
            case 5:
                Q3_2.a((Q3_2) this.target);
                return;
            case 6:
                Q7.x((Q7) this.target);
                return;
            case 7:
                W9.a((W9) this.target);
                return;
            case 8:
                // In this branch the target is a plain String.
                X0_2.b((String) this.target);
                return;
            case 9:
                com.inmobi.media.b_2.b((com.inmobi.media.b_2) this.target);
                return;
            case 10:
                f0_2.a((g0_2) this.target);
                return;
            case 11:
                f8.a((f8) this.target);
                return;
            case 12:
                i1_2.a((i1_2) this.target);
                return;
            case 13:
                k1_2.a((k1_2) this.target);
                return;
            case 14:
                l2_2.a((ArrayList) this.target);
                return;
            case 15:
                vc.a((wc) this.target);
                return;
            case 16:
                // The WeakReference is passed on as it is, without being dereferenced here.
                x7.a((WeakReference) this.target);
                return;
            case 17:
                InMobiUnifiedIdService.a((InMobiUserDataModel) this.target);
                return;
            case 18:
                WebView webView = ((WebViewHolder) this.target).webView;
                // A null webView is ignored, and a failing destroy is logged, so this branch never
                // throws out of run.
                if (webView != null) {
                    try {
                        webView.destroy();
                        return;
                    } catch (Throwable th) {
                        WebViewHolder.logError(th);
                        return;
                    }
                } else {
                    return;
                }
            case 19:
                RepeatingTaskRunner runner = (RepeatingTaskRunner) this.target;
                synchronized (runner) {
                    // Iterates over a snapshot of the keys, so a task that changes runner.tasks
                    // while running does not disturb this loop.
                    Iterator it = new ArrayList(runner.tasks.keySet()).iterator();
                    while (it.hasNext()) {
                        ((Runnable) it.next()).run();
                    }
                    // Reschedule while tasks remain registered.
                    if (runner.tasks.keySet().size() > 0) {
                        // The delay starts after all tasks have run, so the time between ticks is
                        // interval plus the time the tasks take.
                        RepeatingTaskRunner.handler.postDelayed(runner.tickRunnable, runner.interval);
                        return;
                    }
                    return;
                }
            case 20:
                int i = MyTargetContentProvider.b;
                MyTargetContentProvider provider = (MyTargetContentProvider) this.target;
                try {
                    Context context = provider.getContext();
                    Integer num = (Integer) context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.get("com.my.target.autoInitMode");
                    // A missing entry, or any value other than 0, starts initialisation; only an
                    // explicit 0 turns it off.
                    if (num == null || num.intValue() != 0) {
                        Logger.log("Start autoinitialization");
                        SdkInitializer.initialize(context);
                    }
                } catch (Throwable th2) {
                    // A missing meta-data bundle or a value that is not an Integer throws above,
                    // and this catch turns it into a log line.
                    Logger.log("Autoinitialization failed - " + th2.getMessage());
                }
                return;
            case 21:
                TaskHost host = (TaskHost) this.target;
                // The action is enqueued on host.queue rather than run here, so it executes
                // whenever that queue processes it.
                host.queue.enqueue(new ActivityResultAction(host, 18));
                return;
            case 22:
                PolicyActivity.runDeferred((PolicyActivity) this.target);
                return;
            case 23:
                ((Toolbar) this.target).n();
                return;
            case 24:
                ((androidx.appcompat.widget.d0_2) this.target).c(false);
                return;
            case 25:
                loadTypefaceAndNotify();
                return;
            case 26:
                Fragment.b((Fragment) this.target);
                return;
            case 27:
                k_2 playlistTracker = (k_2) this.target;
                playlistTracker.C = true;
                playlistTracker.D();
                return;
            case 28:
                CoroutineWorker coroutineWorker = (CoroutineWorker) this.target;
                if (coroutineWorker.b.a instanceof AbstractFuture.b_2) {
                    coroutineWorker.a.d(null);
                    return;
                }
                return;
            default:
                // Any type outside 0 to 28 lands here, and the target is cast to EditText.
                View view = (EditText) this.target;
                view.requestFocus();
                // The view takes focus at once, while the follow-up runnable is posted to run
                // later on the view's thread.
                view.post(new com.google.android.material.internal.k_2(view, 0));
                return;
        }
    }
}
