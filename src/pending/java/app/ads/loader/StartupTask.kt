/*
 * Performs one of several startup jobs on a Context when run, chosen by kind. Kinds 0 and 1 pass
 * the context to single calls, 2 stores default flags, 3 handles app locales on API 33 and above,
 * and 4 makes a profileinstaller call with a new executor. Any other kind prepares file logging:
 * it reads the process name, derives a per-process directory, and points the shared FileLogManager
 * config at the newest log file there.
 */
package app.ads.loader

import android.text.TextUtils

import androidx.appcompat.app.j_2

import com.inmobi.media.Rb
import com.inmobi.media.u9

import com.google.android.lib.core.log.file.FileLogConfig
import com.google.android.lib.core.log.file.FileLogManager
import com.google.android.lib.core.log.file.LogOutput

import java.lang.ref.WeakReference

import ad.parser.ConfigStore
import ad.parser.SdkFlags
import locale.LocaleStorage

class StartupTask(
    @JvmField val context: android.content.Context,
    @JvmField val kind: kotlin.Int
) : java.lang.Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                Rb.d(context)
            }
            1 -> {
                u9.a(context)
            }
            2 -> {
                // Overwrites the sdk_flags entry with the defaults on every run.
                val store = ConfigStore.of(context)
                store.put("sdk_flags", SdkFlags.defaults)
            }
            3 -> {
                val version = android.os.Build.VERSION.SDK_INT
                if (version >= 33) {
                    val mgr = context.packageManager
                    val svc = android.content.ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    val setting = mgr.getComponentEnabledSetting(svc)
                    // 1 is COMPONENT_ENABLED_STATE_ENABLED, so this block runs only until the
                    // service has been enabled.
                    if (setting != 1) {
                        val proposedLocales: androidx.core.os.h_2
                        if (version >= 33) {
                            // locale service of the first delegate that still has a context
                            var localeManager: kotlin.Any? = null
                            val delegates = j_2.g.a_2()
                            while (delegates.hasNext()) {
                                // Cleared weak references are skipped. If no delegate yields a
                                // context, localeManager stays null.
                                val delegate = (delegates.next() as WeakReference<*>).get() as j_2? ?: continue
                                val delegateContext = delegate.f()
                                if (delegateContext != null) {
                                    localeManager = delegateContext.getSystemService("locale")
                                    break
                                }
                            }
                            proposedLocales = if (localeManager != null) {
                                androidx.core.os.h_2(androidx.core.os.k_2(j_2.b_2.a(localeManager)))
                            } else {
                                androidx.core.os.h_2.b
                            }
                        } else {
                            proposedLocales = j_2.c ?: androidx.core.os.h_2.b
                        }
                        // Stored locales are read only when the proposed list is empty, and they
                        // are passed on only if the system locale service exists.
                        if (proposedLocales.a.isEmpty()) {
                            val storedLocales = LocaleStorage.read(context)
                            val lm = context.getSystemService("locale")
                            if (lm != null) {
                                j_2.b_2.b(lm, j_2.a_2.a(storedLocales))
                            }
                        }
                        // The flag 1 is DONT_KILL_APP. Enabling the component is what makes the
                        // check above skip this block on later runs.
                        mgr.setComponentEnabledSetting(svc, 1, 1)
                    }
                }
                // This is set on every kind 3 run, including below API 33 and when the service was
                // already enabled.
                j_2.f = true
            }
            4 -> {
                val executor = androidx.privacysandbox.ads.adservices.adid.d_2()
                val diagnostics = androidx.profileinstaller.d_2.a
                androidx.profileinstaller.d_2.b(context, executor, diagnostics, false)
            }
            else -> {
                if (context.applicationContext != null) {
                    // process name from /proc/<pid>/cmdline
                    var name: String? = null
                    try {
                        val file = java.io.File("/proc/" + android.os.Process.myPid() + "/cmdline")
                        val reader = java.io.BufferedReader(java.io.FileReader(file))
                        name = reader.readLine().trim { it <= ' ' }
                        reader.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        name = null
                    }
                    val packageName = context.packageName
                    LogOutput.write("current process" + name + ",package = " + packageName)

                    // A fresh config replaces any earlier one, so the fields below start from
                    // FileLogConfig defaults.
                    FileLogManager.config = FileLogConfig()
                    val isNormal = (name == packageName)
                    if (!isNormal) {
                        val config = FileLogManager.config
                        // The suffix is the process name with the package removed. For example,
                        // name "pkg:sync" with package "pkg" gives ":sync/", and a null name gives
                        // "err/".
                        config?.processSuffix = (name?.replace(packageName, "") ?: "err") + "/"
                    }
                    // Secondary processes get 2 as availableSpace, and the main process gets 4.
                    val space = if (!isNormal) 2 else 4
                    FileLogManager.config?.context = context.applicationContext
                    var storageContext = FileLogManager.config?.context
                    // On API 24 and above, a credential-protected context is swapped for its
                    // device-protected counterpart, so logs go to storage that is usable before
                    // the user unlocks.
                    if (storageContext != null && android.os.Build.VERSION.SDK_INT >= 24 && !storageContext.isDeviceProtectedStorage) {
                        storageContext = storageContext.createDeviceProtectedStorageContext()
                    }
                    val dirAbsolute = storageContext?.filesDir?.absolutePath
                    // With an empty files directory path, no log directory or current file is set.
                    if (!TextUtils.isEmpty(dirAbsolute)) {
                        FileLogManager.config?.availableSpace = space
                        LogOutput.write("process:" + FileLogManager.config?.processSuffix + ",The available space for the log is " + FileLogManager.config?.availableSpace)
                        FileLogManager.config?.logDir = dirAbsolute + "/log/"
                        // With a null processSuffix this is just logDir. With ":sync/" it becomes
                        // ".../files/log/:sync/".
                        FileLogManager.config?.processLogDir = FileLogManager.config?.logDir + (FileLogManager.config?.processSuffix ?: "")
                        val tDir = FileLogManager.config?.processLogDir
                        val logFile = if (tDir.isNullOrEmpty()) {
                            null
                        } else {
                            val dir = java.io.File(tDir)
                            if (!dir.exists()) {
                                dir.mkdirs()
                            }
                            var chosen: java.io.File?
                            val listings = dir.listFiles()
                            // An empty directory, or a null result from listFiles, starts a new
                            // file with index 0.
                            if (listings.isNullOrEmpty()) {
                                chosen = FileLogManager.Files.createFile(0)
                            } else {
                                // newest non-hidden file by its index
                                var newest: java.io.File? = null
                                for (f in listings) {
                                    if (!f.name.startsWith(".")) {
                                        // Keeps the file with the highest fileIndex. On equal
                                        // indexes, the file listed first stays.
                                        if (newest == null || FileLogManager.Files.fileIndex(newest.name) < FileLogManager.Files.fileIndex(f.name)) {
                                            newest = f
                                        }
                                    }
                                }
                                // If every entry is hidden, a new index-0 file is created instead.
                                chosen = newest ?: FileLogManager.Files.createFile(0)
                            }
                            chosen
                        }
                        FileLogManager.config?.currentFile = logFile
                        // Uses the availableSpace of 2 or 4 chosen above.
                        FileLogManager.Files.applyLimit(FileLogManager.config?.availableSpace)
                    }
                }
            }
        }
    }
}
