package fonts.keyboard.fontboard.stylish.common.utils;

import android.content.Context;

import java.io.File;

/** FileUtils.getOrCreateDir under the name the storage font downloader calls. */
public final class StorageUtils {

    public static File getFolder(Context context, String folderName) {
        return FileUtils.getOrCreateDir(context, folderName);
    }
}
