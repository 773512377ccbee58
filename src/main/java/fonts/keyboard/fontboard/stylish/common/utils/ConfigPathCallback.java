/*
 * Turns a success flag into a file path under the app's configs directory and reports the path and
 * the flag to a FileUtils.ResultCallback.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.content.Context;

import app.functional.Consumer;
import app.widget.battery.Strings;

/**
 * 返回 configs 目录下的文件路径
 */
public final class ConfigPathCallback implements Consumer {
    public final Context context;
    public final String fileName;
    public final FileUtils.ResultCallback resultCallback;

    public ConfigPathCallback(Context context, String fileName, FileUtils.ResultCallback resultCallback) {
        this.context = context;
        this.fileName = fileName;
        this.resultCallback = resultCallback;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument must be a Boolean; any other type throws ClassCastException, and null
        // throws NullPointerException.
        boolean isSucceed = ((Boolean) p1).booleanValue();
        FileUtils.ResultCallback resultcallback = this.resultCallback;
        if (isSucceed) {
              // On success, the configs directory is created if missing, and a path built from its
              // absolute path, a slash and fileName is reported with TRUE.
              resultcallback.onResult(Strings.join(new StringBuilder().append(FileUtils.getOrCreateDir(this.context, "configs").getAbsolutePath()).append("/"), this.fileName, ""), Boolean.TRUE);
        } else {
              // Failure reports an empty path with FALSE, so callers must test the flag rather
              // than the path.
              resultcallback.onResult("", Boolean.FALSE);
        }
        return null;
    }
}
