/*
 * Locates folderName/zipName.zip under the app's files directory and hands it, with keepName and
 * the listener, to FileUtils.unzip. The DelayedReleaser instance is released afterwards in every
 * case.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.content.Context;

import java.io.File;

/**
 * <pre>
 *     desc   : 解压操作
 * </pre>
 */
public final class UnzipTask implements Runnable {
     public final Context context;
     public final String folderName;
     public final boolean keepName;
     public final FileUtils.DownloadListener callback;
     public final String zipName;

    public UnzipTask(Context context, String folderName, String zipName, boolean keepName, FileUtils.DownloadListener callback) {
        this.context = context;
        this.folderName = folderName;
        this.zipName = zipName;
        this.keepName = keepName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        FileUtils.DownloadListener callback = this.callback;

        DelayedReleaser.InstanceHolder instanceHolder = DelayedReleaser.holder;
        try {
            // For example, folderName fonts and zipName abc give files/fonts/abc.zip; the folder
            // is created if absent.
            String zipPath = FileUtils.getOrCreateDir(this.context, this.folderName).getAbsolutePath() + "/" +
                    this.zipName + ".zip";
            FileUtils.unzip(new File(zipPath), keepName, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError();
        } finally {
            instanceHolder.getInstance().release();
        }

    }
}
