/*
 * Finds native libraries packed inside the app's APK files. getApkPaths lists the base APK and
 * then any split APKs. Both searches walk that list. listLibraryAbis scans every entry for
 * lib/<abi>/<name> to collect the ABIs that carry a library. findLibraryEntry looks the library up
 * under a caller-ordered ABI list and hands back the open zip with the matching entry. An APK that
 * cannot be opened is skipped in both searches rather than failing them.
 */
package apk;

import logging.LoaderLogger;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ApkLibraries {

    public static String[] listLibraryAbis(Context context, String libraryName) {
        // The regex is lib/<one path segment>/<libraryName> with the platform separator; with '/',
        // the entry lib/arm64-v8a/libx.so for the name libx.so matches, and group 1 is arm64-v8a.
        String str = "lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + libraryName;
        Pattern pattern = Pattern.compile(str);
        // Because this is a set, an ABI found in several APKs is reported once, and the order of
        // the returned array is unspecified.
        HashSet<String> hashSet = new HashSet();
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile;
            try {
                // Mode 1 is ZipFile.OPEN_READ.
                zipFile = new ZipFile(new File(apkPath), 1);
            } catch (IOException ex) {
                continue;
            }
            for (Enumeration<? extends ZipEntry> enumeration = zipFile.entries(); enumeration.hasMoreElements(); ) {
                Matcher matcher = pattern.matcher(((ZipEntry) enumeration.nextElement()).getName());
                if (matcher.matches())
                    hashSet.add(matcher.group(1));
            }
            closeSilently(zipFile);
        }
        return (String[])hashSet.toArray(new String[hashSet.size()]);
    }

    /**
     * Null is ignored and close errors are swallowed, so cleanup never throws.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable != null)
            try {
                closeable.close();
            } catch (IOException ex) {}
    }

    public static String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        // Without splits the result is only the base APK; with two splits it is a three-element
        // array with the base first.
        if (splitSourceDirs == null || splitSourceDirs.length == 0)
            return new String[] { applicationInfo.sourceDir };
        String[] apkPaths = new String[splitSourceDirs.length + 1];
        apkPaths[0] = applicationInfo.sourceDir;
        System.arraycopy(splitSourceDirs, 0, apkPaths, 1, splitSourceDirs.length);
        return apkPaths;
    }

    public static final class LibraryEntry {
        public ZipFile zipFile;

        public ZipEntry zipEntry;
    }

    /**
     * APKs are tried in getApkPaths order and, within each, abis in the caller's order, so the
     * first hit wins. The returned ZipFile stays open and the caller must close it. Returns null
     * when no APK holds the library.
     */
    public static LibraryEntry findLibraryEntry(Context context, String[] abis, String libraryName, LoaderLogger logger) {
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            int attempt = 0;
            // Opening the APK is tried up to five times.
            for (int openAttempt = attempt; openAttempt < 5; ++openAttempt) {
                try {
                    zipFile = new ZipFile(new File(apkPath), 1);
                    break;
                } catch (IOException ex) {
                }
            }
            if (zipFile == null) {
                continue;
            }

            attempt = 0;

            // The outer loop always runs once. The inner loop repeats the same lookup up to five
            // times, then the zip is closed and the next APK is tried.
            while (true) {
                while (attempt < 5) {
                    for (String abi : abis) {
                        String entryPath = "lib" + File.separatorChar + abi + File.separatorChar + libraryName;
                        String apk = apkPath;
                        Object[] args = new Object[] { entryPath, apk };
                        // This throws NullPointerException when logger is null, even though the
                        // log call itself is static.
                        logger.getClass();
                        LoaderLogger.log("Looking for %s in APK %s...", args);
                        ZipEntry entry = zipFile.getEntry(entryPath);
                        if (entry != null) {
                            LibraryEntry libraryEntry = new LibraryEntry();
                            libraryEntry.zipFile = zipFile;
                            libraryEntry.zipEntry = entry;
                            // The zip is left open here because the returned entry can only be
                            // read through it.
                            return libraryEntry;
                        }
                    }

                    ++attempt;

                }

                ApkLibraries.closeSilently(zipFile);
                break;
            }
        }

        return null;
    }

}
