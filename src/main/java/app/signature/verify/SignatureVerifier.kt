/*
 * Verifies at runtime that the app is signed with an expected certificate, stopping by throwing
 * when not. getSignature yields "" when mPM is a dynamic proxy, when the application class is not
 * FontsKeyboardApp, or when an ancestor below Application has "Killer" in its name. Otherwise it
 * returns the first certificate's character form. verifySignature slices 31 characters from that
 * string and checks them against a stored value, fully or by a random-length prefix depending on
 * the clock. It halts on mismatch or on any exception.
 */
package app.signature.verify

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.core.view.d_2
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import java.lang.reflect.Field
import java.lang.reflect.Proxy
import java.util.Arrays
import kotlin.random.Random

/** 签名守护 */


object SignatureVerifier {

    @JvmField
    val random: Random = ViewFinder.createXorWowRandom(System.currentTimeMillis())

    @JvmStatic
    fun haltProcess(): Nothing {
        // Never returns: the Nothing type lets callers use it as a terminating step, and it always
        // throws what d_2.g returns.
        throw d_2.g(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

    @JvmStatic
    fun getSignature(context: Context): String{
        try {
            val pmField: Field = context.packageManager.javaClass.getDeclaredField("mPM")
            pmField.isAccessible = true
            // A reflection failure here is only printed, and execution continues to the class-name
            // checks.
            val pm = pmField.get(context.packageManager)
            val proxyClass = pm.javaClass
            // mPM的实例是动态代理生成的代理类时返回空
            if(Proxy.isProxyClass(proxyClass)){
                return ""
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        try {
            val applicationContext = context.applicationContext
            val contextClassName = applicationContext.javaClass.simpleName
            if (contextClassName == "FontsKeyboardApp") { //检查application名称是否是fontboard的FontsKeyboardApp类
                var cla: Class<*>? = applicationContext.javaClass.superclass
                // Stops at android.app.Application, so only the app's own ancestors are inspected
                // for "Killer".
                while (cla != null && cla.name != "android.app.Application") {
                    if (cla.name.contains("Killer")) {
                        return ""
                    }
                    cla = cla.superclass
                }
                return try {
                    val packageInfo: PackageInfo? = context.packageManager.getPackageInfo(
                            context.packageName, PackageManager.GET_SIGNATURES
                    )
                    // Uses only the first certificate, as hex characters. NameNotFoundException
                    // gives "", and other failures fall to the outer catch.
                    packageInfo!!.signatures!![0].toCharsString()
                } catch (e: PackageManager.NameNotFoundException) {
                    ""
                }
            } else {
                return ""
            }
        }catch (e: Exception){
            // 出错时返回空字符串
        }
        return ""
    }

    @JvmStatic
    fun verifySignature(context: Context){
        try{
            val prefix= "d7c8b1973e402ffa9f7bc9e55634662"
            val originStr = getSignature(context)
            // The 31-character slice 1343 to 1374 matches the prefix length. Any shorter signature
            // string throws here and is halted by the catch.
            val checkSign = originStr
                .substring(1343, 1374)
                .toByteArray()

            val targetSign = prefix.toByteArray()
            if ((System.currentTimeMillis() % 2).toInt() == 0) {
                // 随机只比较签名前面的一部分字节
                var i = 0
                var result = 0
                // checkSign.size / 2 is 15, so changed is 0 to 14, and between 1 and 15 leading
                // bytes are compared.
                val changed = random.nextInt(0, checkSign.size / 2)

                while (true) {
                    if (i > changed) {
                        result = 0x8000000
                        break
                    }
                    if (targetSign[i] != checkSign[i]) {
                        result = 0x10
                        break
                    }
                    i++
                }
                // Parsed as (result xor 0x8000000) != 0, so only the no-mismatch value 0x8000000
                // avoids halting.
                if (result xor 0x8000000 != 0) {
                    haltProcess()
                }
            } else {
                if (!Arrays.equals(targetSign, checkSign))
                    haltProcess()
            }
        }catch (e :Exception){
            e.printStackTrace()
            // Errors during verification are handled the same way as a signature mismatch.
            haltProcess()
        }

    }

}
