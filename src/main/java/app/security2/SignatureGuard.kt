/*
 * Checks at runtime that the app is unmodified and unhooked, and throws to stop execution when a
 * check fails. getAppSignature first returns empty if the package manager's internal mPM object is
 * a dynamic proxy. It then requires the application class to be named FontsKeyboardApp, walks its
 * superclasses up to android.app.Application, and returns the first signing certificate as a
 * character string. verifySignature slices part of that string, compares it with a stored value,
 * and calls halt on a mismatch or on any exception.
 */
package app.security2

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.view.d_2
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random

object SignatureGuard {
    @JvmField
    val random: Random = ViewFinder.createXorWowRandom(System.currentTimeMillis())

    /**
     * Never returns normally: it always ends in a throw, so the compiler treats code after a call
     * as unreachable.
     */
    fun halt(): Nothing {
        throw d_2.g(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

    // Returns an empty string when the package manager is proxied or the application class is hooked.
    fun getAppSignature(context: Context): String {
        try {
            val declaredField = context.packageManager.javaClass.getDeclaredField("mPM")
            declaredField.isAccessible = true
            // If mPM holds a dynamic proxy, later signature reads would pass through it, so the
            // method gives up at once.
            if (Proxy.isProxyClass(declaredField[context.packageManager].javaClass)) {
                return ""
            }
        } catch (e: Exception) {
            // A missing or inaccessible mPM field is only logged, and the check falls through to
            // the class walk instead of failing.
            try {
                e.printStackTrace()
            } catch (ignored: Exception) {
                return ""
            }
        }
        try {
            val applicationContext = context.applicationContext
            if (applicationContext.javaClass.simpleName == "FontsKeyboardApp") {
                var superclass: Class<*>? = applicationContext.javaClass.superclass
                while (true) {
                    // Reaching Application, or running out of superclasses, without meeting a name
                    // containing Killer accepts the chain and reads the first signature.
                    if (superclass == null || superclass.name == "android.app.Application") {
                        return try {
                            context.packageManager.getPackageInfo(
                                context.packageName,
                                PackageManager.GET_SIGNATURES
                            ).signatures[0].toCharsString()
                        } catch (e: PackageManager.NameNotFoundException) {
                            ""
                        }
                    }
                    // Any ancestor whose name contains Killer, matched case-sensitively, ends the
                    // loop and makes the method return an empty string.
                    if (superclass.name.contains("Killer", false)) break
                    superclass = superclass.superclass
                }
            } else {
                return ""
            }
        } catch (e: Exception) {
            return ""
        }
        return ""
    }

    fun verifySignature(context: Context) {
        try {
            // Takes the 31 characters at indexes 142 to 172; an empty or shorter signature makes
            // substring throw, and the catch turns that into halt.
            val substring = getAppSignature(context).substring(142, 173)
            val bytes = substring.toByteArray(Charsets.UTF_8)
            val bytes2 = "03550408130a43616c69666f726e696".toByteArray(Charsets.UTF_8)
            // An odd or even millisecond picks between a full comparison and a partial prefix one,
            // so either path may run on a given call.
            if (System.currentTimeMillis() % 2 != 0L) {
                if (!Arrays.equals(bytes2, bytes)) {
                    halt()
                }
            } else {
                // Only a prefix of random length is compared on this path.
                val nextInt = random.nextInt(0, bytes.size / 2)
                var matches = true
                var i = 0
                while (true) {
                    // The bound passed to nextInt is exclusive: with 31 bytes it is 15, so nextInt
                    // is 0 to 14 and between 1 and 15 leading bytes are checked.
                    if (i <= nextInt) {
                        if (bytes[i] != bytes2[i]) {
                            matches = false
                            break
                        }
                        i++
                    } else {
                        break
                    }
                }
                if (!matches) {
                    halt()
                }
            }
        } catch (e: Exception) {
            // Any exception here, including one from a too-short signature, also ends in halt.
            e.printStackTrace()
            halt()
        }
    }

}
