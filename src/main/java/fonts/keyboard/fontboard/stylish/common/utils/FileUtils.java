/*
 * Creates folders under the app's internal files directory and derives a destination folder from a
 * downloaded zip's name. The outcome goes to a DownloadListener, and the zip file is then deleted.
 * The nested interfaces are how these helpers and the tasks that call them report results.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class FileUtils {
    public static File getOrCreateDir(Context context, String folderName) {
        File dir = new File(context.getFilesDir() + "/" + folderName);
        // Creation failures are not reported, so the returned File may not exist.
        if (!dir.exists()) {
            dir.mkdirs();
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        }
        return dir;
    }

    public static void unzip(File zipFile, boolean keepName, DownloadListener callback) {
        try {
            String parent = zipFile.getParentFile().getCanonicalPath();
            String orderDir = zipFile.getAbsolutePath();
            StringBuilder sb = new StringBuilder();
            // Unless keepName is set, every underscore-separated part after the first is collected
            // with its leading underscore. For example, theme_abc.zip gives _abc.zip, which is
            // removed from the path, so /x/theme_abc.zip maps to /x/theme.
            if (!keepName) {
                String[] arrName = zipFile.getName().split("_");
                for (int i = 0; i < arrName.length; i++) {
                    if (i >= 1) {
                        sb.append("_").append(arrName[i]);
                    }
                }
            }
            // A name without an underscore, or keepName true, falls back to stripping .zip, so
            // /x/abc.zip maps to /x/abc.
            if (TextUtils.isEmpty(sb)) {
                sb.append(".zip");
            }
            String destDir = orderDir.replace(sb.toString(), "");


            File dir = new File(destDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String canonicalPath = dir.getCanonicalPath();
            // The listener receives onUnzipped with the canonical destination path or onError,
            // depending on this check of the zip path against it.
            if (androidx.room.util.f_2.y(orderDir, canonicalPath)) {
                callback.onUnzipped(canonicalPath);
            } else {
                callback.onError();
            }

        } catch (Exception e2) {
            e2.printStackTrace();
            callback.onError();
        }
        // The zip is deleted even after an exception, which is printed; in that case the
        // listener receives onError.
        if (zipFile.exists()) {
            zipFile.delete();
        }
    }

    public interface ResultCallback {
        void onResult(String path, Boolean result);
    }

    public interface DownloadListener {
        void onUnzipped(String dest);

        void onError();
    }



}
