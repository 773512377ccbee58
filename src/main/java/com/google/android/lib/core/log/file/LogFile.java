/*
 * The app's file-log handle: current is the current log, path its file path
 * (attached to feedback mails). Set by FileLog once it knows the application Context.
 */
package com.google.android.lib.core.log.file;

public final class LogFile {
    /** The current log, null until the first line is written. */
    public static LogFile current;

    /** Path of the log file. */
    public final String path;

    public LogFile(String path) {
        this.path = path;
    }
}
