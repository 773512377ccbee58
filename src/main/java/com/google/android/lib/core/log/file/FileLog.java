/*
 * The app's file log: e (general), f (with a tag such as "input.log" or
 * "ad") and g (billing) append one line "<S tag>time:message<E>" to files/log/mainP/app.log on a
 * single background thread. The file is cut back to its newer half past 1 MiB.
 */
package com.google.android.lib.core.log.file;

import android.content.Context;
import android.util.Log;


import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileLog {
    private static final long MAX_SIZE = 1024L * 1024L;
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "file-log");
        thread.setDaemon(true);
        return thread;
    });

    private FileLog() {
    }

    /** General log line. */
    public static void e(String message) {
        f(message, "app");
    }

    /** Billing log line. */
    public static void g(String message) {
        f(message, "iap");
    }

    /** Log line under the given tag. */
    public static void f(String message, String tag) {
        Log.i("FileLog", tag + ": " + message);
        Context context = com.google.android.lib.core.AppContext.a();
        if (context == null) return;
        File file = new File(context.getFilesDir(), "log/mainP/app.log");
        if (LogFile.current == null) LogFile.current = new LogFile(file.getAbsolutePath());
        String time = new SimpleDateFormat("yyyy-M-d H:m:s.SSS", Locale.US).format(new Date());
        byte[] line = ("<S " + tag + ">" + time + ":" + message + "<E>\n").getBytes(StandardCharsets.UTF_8);
        WRITER.execute(() -> append(file, line));
    }

    private static void append(File file, byte[] line) {
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) return;
            if (file.length() + line.length > MAX_SIZE) keepNewerHalf(file);
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void keepNewerHalf(File file) throws Exception {
        byte[] tail;
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long keep = raf.length() / 2;
            raf.seek(raf.length() - keep);
            tail = new byte[(int) keep];
            raf.readFully(tail);
        }
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(tail);
        }
    }
}
