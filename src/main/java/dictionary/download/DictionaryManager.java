/*
 * Coordinates fetching the keyboard's per-language dictionary and tracks it through shared flags.
 * loadDictionary picks the device language and skips languages that need no dictionary. It then
 * either verifies an existing large local file or starts a download into a cache file, which a
 * copy task later moves into the files directory. Downloads try the direct URL first and fall back
 * to Firebase Storage. loaded and downloading together gate loadDictionary, and resetAndLoad
 * cancels pending Storage downloads and clears loaded before loading again.
 */
package dictionary.download;

import android.content.Context;
import android.text.TextUtils;

import builder.StringBuilders;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import fonts.keyboard.fontboard.stylish.common.utils.BackgroundExecutor;
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils;

import app.widget.battery.Strings;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DictionaryManager {
    /**
     * Folder built from "public_data", the file separator and "dicts", used as the Firebase
     * Storage prefix passed to remoteDictPath.
     */
    public static final String dictDir = Strings.concat(new StringBuilder("public_data"), File.separator, "dicts");
    /**
     * Load listeners, each called by DictionaryCopyTask after a copy finishes.
     */
    public final ConcurrentHashMap<String, LoadCallback> callbacks = new ConcurrentHashMap<>();
    /**
     * Busy flag written through setBusy; while it is true, loadDictionary returns at once.
     */
    public final AtomicBoolean downloading = new AtomicBoolean(false);
    /**
     * Set when a local dictionary is confirmed current; while it is true, loadDictionary does
     * nothing until resetAndLoad clears it.
     */
    public final AtomicBoolean loaded = new AtomicBoolean(false);

    /**
     * Per-language loading flag, true from startDownload or the start of a copy until a copy
     * finishes or a download fails.
     */
    public final ConcurrentHashMap<String, Boolean> loadingStates = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the single instance is created when InstanceHolder is first initialized, and
     * class initialization runs only once.
     */
    public static final class InstanceHolder {
        public static final DictionaryManager instance = new DictionaryManager();
    }

    /**
     * Here file receives the Storage download and tempFile is the copy destination used by
     * DownloadSuccessListener, matching how both callers pass them.
     */
    public static void downloadDictionary(DictionaryManager dictionaryManager, File file, File tempFile, String language) {
        dictionaryManager.getClass();
        // Resolves to the Storage object main_<lang>.dict under public_data/dicts, for example
        // main_fr.dict for "FR".
        StorageReference child = FirebaseStorage.getInstance().getReference().child(remoteDictPath(dictDir, language));

        file.getAbsolutePath();

        // Cancel any unfinished download of the same dictionary before starting a new one.
        try {
            List<FileDownloadTask> activeDownloadTasks = FirebaseStorage.getInstance().getReference().getActiveDownloadTasks();
            if (activeDownloadTasks != null) {
                Iterator<FileDownloadTask> it = activeDownloadTasks.iterator();
                while (it.hasNext()) {
                    FileDownloadTask next = it.next();
                    String name = next.getSnapshot().getStorage().getName();
                    // Only an unfinished task for the same object name is cancelled; names differ
                    // per language, so tasks for other languages are left running.
                    if (!TextUtils.isEmpty(name) && TextUtils.equals(child.getName(), name) && !next.isCanceled() && !next.isSuccessful() && !next.isComplete()) {
                        next.cancel();
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // A failure clears loading and busy; a success hands off to the copy task, which clears
        // them itself.
        child.getFile(file).addOnSuccessListener(new DownloadSuccessListener(dictionaryManager, file, tempFile, language)).addOnFailureListener(new DictionaryFailureListener(dictionaryManager, language));
    }

    /**
     * Builds dir, a separator and main:<lang>.dict with the language lowercased; for example, dir
     * "/d/fr" with "FR" gives "/d/fr/main:fr.dict" on Android.
     */
    public static String localDictPath(String dir, String language) {
        StringBuilder builder = StringBuilders.of(dir);
        return builder.append(File.separator).append("main:").append(language.toLowerCase(Locale.ENGLISH)).append(".dict").toString();
    }

    /**
     * Same shape as localDictPath but with an underscore; it is used for both the direct URL and
     * the Storage path.
     */
    public static String remoteDictPath(String dir, String language) {
        StringBuilder builder = StringBuilders.of(dir);
        return builder.append(File.separator).append("main_").append(language.toLowerCase(Locale.ENGLISH)).append(".dict").toString();
    }

    /**
     * Returns false for an empty code and for en, my, in, id and ms in any letter case, so "EN"
     * needs no download while "fr" does.
     */
    public static boolean needsDictionary(String language) {
        return (TextUtils.isEmpty(language) || TextUtils.equals(language.toLowerCase(Locale.ENGLISH), "en") || TextUtils.equals(language.toLowerCase(Locale.ENGLISH), "my") || TextUtils.equals(language.toLowerCase(Locale.ENGLISH), "in") || TextUtils.equals(language.toLowerCase(Locale.ENGLISH), "id") || TextUtils.equals(language.toLowerCase(Locale.ENGLISH), "ms")) ? false : true;
    }

    /**
     * Only marks loading. The caller must already have set busy, as loadDictionary does, and the
     * download itself runs on the background executor.
     */
    public final void startDownload(File tempFile, File file, String language) {
        setLoading(language, true);
        tempFile.getAbsolutePath();
        BackgroundExecutor executor = BackgroundExecutor.Holder.INSTANCE;

        DictionaryDownloadRunnable runnable = new DictionaryDownloadRunnable(this, tempFile, file, language);
        executor.getClass();
        BackgroundExecutor.execute(runnable);
    }

    public final void loadDictionary(Context context) {
        try {
            // Re-entry guard: a confirmed dictionary or a running download ends the call here.
            if (this.loaded.get() || this.downloading.get()) {
                return;
            }
            setBusy(true);
            // Stays empty if the locale lookup fails, and needsDictionary then treats it as
            // needing nothing.
            String language = "";
            try {
                language = LocaleUtils.normalizeLanguageCode(LocaleUtils.getLocaleOrDefault(context).getLanguage());
            } catch (Exception ignored) {
            }
            if (!needsDictionary(language)) {
                setLoading(language, false);
                setBusy(false);
                return;
            }
            // The final dictionary lives under files/dicts/<lang> and the download target under
            // cache/dicts/<lang>, both named by localDictPath.
            File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + "dicts" + File.separator + language.toLowerCase(Locale.ENGLISH));
            File file2 = new File(localDictPath(file.getAbsolutePath(), language));
            File file3 = new File(context.getCacheDir().getAbsolutePath() + File.separator + "dicts" + File.separator + language.toLowerCase(Locale.ENGLISH));
            if (!file3.exists()) {
                file3.mkdirs();
            }
            File file4 = new File(localDictPath(file3.getAbsolutePath(), language));
            long length = file2.length();
            // A file over 512000 bytes counts as an earlier complete download and is only verified
            // remotely; a missing or smaller file is downloaded again.
            if (file2.exists() && length > 512000L) {
                long length2 = file2.length();

                BackgroundExecutor executor = BackgroundExecutor.Holder.INSTANCE;
                DictionaryFetchTask dictionaryFetchTask = new DictionaryFetchTask(length2, this, file2, file4, language);

                executor.getClass();
                BackgroundExecutor.execute(dictionaryFetchTask);
                return;
            }
            startDownload(file4, file2, language);
        } catch (Exception e) {
            // An unexpected error clears busy so later calls are not locked out; the loading state
            // is left as it was.
            setBusy(false);
        }
    }

    /**
     * Cancels every unfinished Firebase download, not just this language's, then clears loaded and
     * busy so loadDictionary runs its full check again.
     */
    public final void resetAndLoad(Context context) {
        try {
            List<FileDownloadTask> activeDownloadTasks = FirebaseStorage.getInstance().getReference().getActiveDownloadTasks();
            if (activeDownloadTasks != null) {
                Iterator<FileDownloadTask> it = activeDownloadTasks.iterator();
                while (it.hasNext()) {
                    FileDownloadTask next = it.next();
                    if (!next.isCanceled() && !next.isSuccessful() && !next.isComplete()) {
                        next.getSnapshot().getStorage().getName();
                        next.cancel();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        this.loaded.set(false);
        setBusy(false);
        loadDictionary(context);
    }

    public final void setBusy(boolean z) {
        this.downloading.set(z);
    }

    /**
     * ConcurrentHashMap rejects null keys, so a null language makes put throw and the catch drops
     * that update.
     */
    public final void setLoading(String str, boolean z) {
        try {
            this.loadingStates.put(str, z);
        } catch (Exception ignored) {
        }
    }

    /**
     * Called from DictionaryCopyTask on its background thread once a dictionary copy has
     * completed.
     */
    public interface LoadCallback {
        void onSuccess();
    }
}
