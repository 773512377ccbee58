/*
 * Checks at runtime that the app runs with its expected signing certificate and ends the process
 * otherwise. readSignature returns the first signature's character string only after its checks on
 * the package manager and the application class pass, and an empty string in every other case.
 * verifySignature cuts a fixed range from that string and compares it with a stored value. An
 * empty or short result makes substring throw, which also ends the process.
 */
package app.security

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlin.system.exitProcess

/**
 * Seeded with the current time, so the compared prefix length varies between runs.
 */
private val random = Random(System.currentTimeMillis())

private fun haltProcess(): Nothing = exitProcess(0)

private fun readSignature(context: Context): String {
    try {
        val pmProxy = context.packageManager
        val f = pmProxy.javaClass.getDeclaredField(/* name = */
            "mPM"
        )
        f.isAccessible = true
        if (Proxy.isProxyClass(f[context.packageManager].javaClass)) {
            // A hooked package manager shows up as a Proxy class.
            return ""
        }
    } catch (e: Exception) {
        // If reading the field throws, the trace is printed and the class checks still run; an
        // empty result comes here only if printing itself throws.
        try {
            e.printStackTrace()
        } catch (e: Exception) {
            return ""
        }
    }

    try {
        val a = context.applicationContext
        // The signature is read only when the application class has the expected simple name and
        // no superclass below android.app.Application has a name containing a fixed word;
        // otherwise the result is empty.
        if (a.javaClass.simpleName == /* other = */ "FontsKeyboardApp") {
            var clz: Class<*>? = a.javaClass.superclass
            while (null != clz && clz.name != "android.app.Application") {
                if (clz.name.contains("Killer")) {
                    return ""
                }
                clz = clz.superclass
            }

            return try {
                val pi: PackageInfo =
                    context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                // An empty signatures array throws here, falls through to the outer catch, and
                // yields an empty string.
                val signature = pi.signatures[0]
                signature.toCharsString()
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
        }
    } catch (e: Exception) {
    }

    return ""
}

/**
 * Verify application signature
 */
fun verifySignature(context: Context) {
    try {
        // substring(1448, 1479) gives 31 characters, the same length as correctSig; a shorter
        // string throws, and the catch turns that into a halt.
        val sig = readSignature(context).substring(1448, 1479).toByteArray()

        val correctSig = "bbc0f4cbb929426a91bb0e1c84c4239".toByteArray()

        // Example: with 31 bytes, firstHalf is 15 and nextInt(0, 15) gives 0 to 14; with 14, the
        // loop checks indexes 0 through 14, which is 15 bytes. On odd milliseconds, all 31 bytes
        // are compared.
        if (System.currentTimeMillis() % 2 == 0L) {
            // Compare a prefix of random length within the first half
            val firstHalf = sig.size / 2
            val lastIndex = random.nextInt(0, firstHalf)
            for (i in 0..lastIndex) {
                if (sig[i] != correctSig[i]) {
                    haltProcess()
                }
            }
        } else {
            if (!correctSig.contentEquals(sig)) {
                haltProcess()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        haltProcess()
    }
}
