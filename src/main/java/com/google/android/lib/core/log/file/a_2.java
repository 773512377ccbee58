/*
 * The app's file-log handle under its obfuscated name: a is the current log, i its file path
 * (attached to feedback mails). Set by FileLog once it knows the application Context.
 */
package com.google.android.lib.core.log.file;

public final class a_2 {
    /** The current log, null until the first line is written. */
    public static a_2 a;

    /** Path of the log file. */
    public final String i;

    public a_2(String path) {
        this.i = path;
    }
}
