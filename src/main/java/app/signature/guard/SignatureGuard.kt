/*
 * Checks at runtime that the app carries the expected signing certificate and stops by throwing
 * when it does not. getSignature returns the first certificate as a character string only if
 * PackageManager's internal mPM is not a dynamic proxy and the application class is
 * FontsKeyboardApp with no superclass below Application whose name contains "Killer"; otherwise it
 * returns "". verifySignature compares a fixed 31-character slice of that string with a stored
 * value. The clock's parity picks either a full comparison or a comparison of a random-length
 * leading part. A mismatch, or an exception such as slicing an empty string, ends in haltProcess.
 */
package app.signature.guard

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
object SignatureGuard{

    @JvmField
    val random: Random = ViewFinder.createXorWowRandom(System.currentTimeMillis())

    @JvmStatic
    fun haltProcess(): Nothing {
        throw d_2.g(0, "System.exit returned normally, while it was supposed to halt JVM.")
    }

    @JvmStatic
    fun getSignature(context: Context): String{
        try {
            // 获取PackageManager.mPM属性（通过反射机制）
            val pmField: Field = context.packageManager.javaClass.getDeclaredField("mPM")
            pmField.isAccessible = true
            // If the reflective read fails, for example because the field does not exist, the
            // error is printed and the other checks still run.
            val pm = pmField.get(context.packageManager)
            // 获取该属性的实例proxyClass
            val proxyClass = pm.javaClass
            // 如果mPM属性的实例是动态代理生成的代理类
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
                // Walks superclasses from the app class up to, but not including,
                // android.app.Application. A "Killer" name at any level makes the result "".
                while (cla != null && cla.name != "android.app.Application") {
                    // 检测是否有killer相关的类
                    if (cla.name.contains("Killer")) {
                        return ""
                    }
                    cla = cla.superclass
                }
                // 如果以上没问题，就获取签名，并以字符串形式返回
                return try {
                    val packageInfo: PackageInfo? = context.packageManager.getPackageInfo(
                            context.packageName, PackageManager.GET_SIGNATURES
                    )
                    // toCharsString renders the certificate bytes as hex characters, and the
                    // verifier's fixed offsets index into that text.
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
            val prefix= "8429db2c22b22897ce78fa41dc2b1eb"
            val originStr = getSignature(context)
            // The slice 1221 to 1252 is 31 characters, the same length as prefix. If the signature
            // string is shorter, substring throws, and the catch below halts.
            val checkSign = originStr
                .substring(1221, 1252)
                .toByteArray()

            val targetSign = prefix.toByteArray()
            // An even millisecond selects the partial check, and an odd one the full Arrays.equals
            // check.
            if ((System.currentTimeMillis() % 2).toInt() == 0) {
                // 随机只比较签名前面的一部分字节
                var i = 0
                var result = 0
                // 31 / 2 = 15 and the upper bound is exclusive, so changed is 0 to 14, and the
                // loop compares indices 0 through changed, i.e. 1 to 15 bytes.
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
                // Infix xor binds tighter than !=. The test passes only when result is exactly
                // 0x8000000, meaning no compared byte differed; a mismatch leaves 0x10 and halts.
                if (result xor 0x8000000 != 0) {
                    haltProcess()
                }
            } else {
                if (!Arrays.equals(targetSign, checkSign))
                    haltProcess()
            }
           }catch (e :Exception){
                e.printStackTrace()
                haltProcess()
           }

    }

}
