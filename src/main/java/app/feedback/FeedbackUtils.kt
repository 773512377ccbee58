/*
 * Collects stateless helpers for a feedback screen and for building ad order lists: packing an
 * audio buffer with two 8-byte timing values, computing Opus packet durations, picking or creating
 * ad items from prefixed name strings, and handling files, Uris and app checks for feedback
 * attachments. The order helpers share one naming rule: a prefix such as "pg-b-" or "in_m-nb-"
 * selects the ad type, and the text after it becomes the unit id. A bare short name such as "in-b"
 * instead looks up the entry keyed "r". Every helper writes only into lists the caller passes in,
 * so the callers own those lists and any locking around them. Most helpers catch their own
 * exceptions, print the stack trace and return an empty string, false or a partly filled list.
 */
package app.feedback

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import androidx.appcompat.widget.alpha.utils.FbFileProvider
import androidx.core.util.IntObjectPair
import com.android.billingclient.api.a_2
import com.zaldadex.alpha.feedbacklib.data.CheckInstalledApp
import adconfig.AdConfig as LanguageEntry
import fileuri.FileUriResolver
import dbhelper.EntityDbHelper
import ads.AdType as InAdTypes
import adunit.NativeCoverSize as CoverSpec
import aditem.AdItem as OrderItem
import org.json.JSONArray
import org.json.JSONException
import ads.AdType as PgAdTypes
import adunit.NativeAdUnitId as PgNativeOrder
import textutil.TextJoin
import ads.AdType as VkAdTypes
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Properties

class FeedbackUtils() {

    constructor(variant: Int) : this()

    companion object {
        @JvmStatic
        fun buildAudioPackets(bytes: ByteArray): ArrayList<Any>{
            // Reads bytes 10 and 11 as a 16-bit little-endian value, with byte 11 as the high
            // byte, so the array needs at least 12 bytes. Kotlin infix calls group left to right,
            // so this is (b11 and 0xFF) shl 8. Example: b10 = 0x38 and b11 = 0x01 give 0x0138 =
            // 312.
            val length = (bytes[11].toInt() and 0xFF shl 8) or (bytes[10].toInt() and 0xFF)
            // Converts that count to nanoseconds at 48000 per second, using Long arithmetic so the
            // product cannot overflow Int: 312 gives 312 * 1e9 / 48000 = 6,500,000.
            val duration = length * 1000000000L / 48000
            val timePacket = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(duration).array()
            // A fixed 80 ms expressed in nanoseconds (80,000,000), encoded the same way as the
            // value above.
            val samplePacket = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80L * 1000000L).array()
            // The result always holds three entries in this order: the input array, the computed
            // duration and the fixed value, so callers read them by position.
            val list = ArrayList<Any>(3)
            list.add(bytes)
            list.add(timePacket)
            list.add(samplePacket)
            return list
        }

        @JvmStatic
        fun addInAppItems(orderProduct: String, orderList: ArrayList<OrderItem>, productList: ArrayList<OrderItem>){
            // Exact names look up the "r" entry; prefixed names pass the whole name, prefix
            // included, as the lookup key. Any other name yields null.
            val item :OrderItem? = when{
                orderProduct == "in-b" -> EntityDbHelper.findAdItem(InAdTypes.BANNER,"r", orderList)
                orderProduct == "in-n" -> EntityDbHelper.findAdItem(InAdTypes.NATIVE_BANNER,"r",orderList)
                orderProduct.startsWith("in_m-nb-") -> EntityDbHelper.findAdItem(InAdTypes.NATIVE_BANNER,orderProduct, orderList)
                orderProduct.startsWith("in_m-b-") -> EntityDbHelper.findAdItem(InAdTypes.BANNER,orderProduct, orderList)
                else -> null
            }
            // Adds nothing when there is no match and does not check for duplicates already in
            // productList.
            if(item!=null) productList.add(item)
        }

        @JvmStatic
        fun addVkItems(orderVk: String, orderList: ArrayList<OrderItem>, productList: ArrayList<OrderItem>){
            // "vk" maps to NATIVE_BANNER while "vk-nbn" maps to NATIVE. The three prefixes cannot
            // overlap: "vk-nbn-" differs from "vk-nb-" at its sixth character.
            val item :OrderItem? = when{
                orderVk == "vk" -> EntityDbHelper.findAdItem(VkAdTypes.NATIVE_BANNER,"r", orderList)
                orderVk == "vk-nbn" -> EntityDbHelper.findAdItem(VkAdTypes.NATIVE,"r", orderList)
                orderVk == "vk-b" -> EntityDbHelper.findAdItem(VkAdTypes.BANNER,"r", orderList)
                orderVk.startsWith("vk-nb-") -> EntityDbHelper.findAdItem(VkAdTypes.NATIVE_BANNER,orderVk, orderList)
                orderVk.startsWith("vk-b-") -> EntityDbHelper.findAdItem(VkAdTypes.BANNER,orderVk, orderList)
                orderVk.startsWith("vk-nbn-") -> EntityDbHelper.findAdItem(VkAdTypes.NATIVE,orderVk,orderList)
                else -> null
            }
            if(item!=null) productList.add(item)
        }

        @JvmStatic
        fun getVersionLabel(context: AppCompatActivity):String{
            try{
                val properties = Properties()
                // Reads assets/config.properties. If the file is missing, the "version" key is
                // absent or anything throws, the method returns "".
                val inputStream = context.assets.open("config.properties")
                inputStream.use { properties.load(it) }
                if(properties.containsKey("version")){
                    // Joins "v", the installed versionName and the property with no separator,
                    // e.g. versionName "2.3" and version "b7" give "v2.3b7".
                    return "v${context.packageManager.getPackageInfo(context.packageName, 0).versionName}"+properties.getProperty("version")
                }
            }catch (e: Exception){
                e.printStackTrace()
            }catch (e: Error){
                e.printStackTrace()
            }
            return ""
        }

        @JvmStatic
        fun addPageItems(orderList: ArrayList<OrderItem>, product: String, payLayoutDot: IntObjectPair){
            try{

                // The input must be a JSON array of name strings. If the JSON is invalid, the
                // constructor throws before anything is added, and orderList is left unchanged.
                val array = JSONArray(product)
                val size = array.length()
                for(i in 0 until size){
                    val name = array.getString(i)
                    // Checking "pg-n-" before "pg-nb-" is safe because "pg-nb-x" does not start
                    // with "pg-n-". Names with no known prefix are skipped without notice.
                    if(name.startsWith("pg-b-")){
                        // replace strips every occurrence of the prefix text, not only the leading
                        // one, and the rest becomes the unit id.
                        val item = name.replace("pg-b-", "")
                        // An entry that is only the prefix leaves an empty id and is skipped
                        // rather than added.
                        if(item.isEmpty()) continue
                        val orderProductDetail = LanguageEntry(item)
                        (orderProductDetail.params as Bundle).putString("app_id","YOUR_APP_ID")
                        orderList.add(OrderItem(PgAdTypes.BANNER, name, orderProductDetail))
                    }else if(name.startsWith("pg-i-")){
                        val item = name.replace("pg-i-", "")
                        if(item.isEmpty()) continue
                        val orderProductDetail = LanguageEntry(item)
                        (orderProductDetail.params as Bundle).putString("app_id","YOUR_APP_ID")
                        orderList.add(OrderItem(PgAdTypes.INTERSTITIAL, name, orderProductDetail))
                    }else if(name.startsWith("pg-v-")){
                        val item = name.replace("pg-v-", "")
                        if(item.isEmpty()) continue
                        val orderProductDetail = LanguageEntry(item)
                        (orderProductDetail.params as Bundle).putString("app_id","YOUR_APP_ID")
                        orderList.add(OrderItem(PgAdTypes.VIDEO, name, orderProductDetail))
                    }else if(name.startsWith("pg-o-")){
                        val item = name.replace("pg-o-", "")
                        if(item.isEmpty()) continue
                        val orderProductDetail = LanguageEntry(item)
                        (orderProductDetail.params as Bundle).putString("app_id","YOUR_APP_ID")
                        orderList.add(OrderItem(PgAdTypes.OPEN, name, orderProductDetail))
                    }else if(name.startsWith("pg-n-")){
                        // Native entries are delegated to ProductOrderParser.addPgNativeItem,
                        // which does its own empty-id check and also sets layout and cover width
                        // from payLayoutDot.
                        ProductOrderParser.addPgNativeItem(orderList, PgNativeOrder(name.replace("pg-n-", "")), payLayoutDot, name)
                    }else if(name.startsWith("pg-nb-")){
                        val item = name.replace("pg-nb-", "")
                        if(item.isEmpty()) continue
                        val orderProductDetail = LanguageEntry(item)
                        (orderProductDetail.params as Bundle).putString("app_id","YOUR_APP_ID")
                        // layout_id is stored only when payLayoutDot.a is non-zero, so 0 means the
                        // entry has no layout.
                        if(payLayoutDot.a!=0){
                            (orderProductDetail.params as Bundle).putInt("layout_id",payLayoutDot.a)
                        }
                        orderList.add(OrderItem(PgAdTypes.NATIVE_BANNER, name, orderProductDetail))
                    }

                }
            }catch (e: JSONException) {
                e.printStackTrace()
            }
        }


        @JvmStatic
        fun getOpusFrameDuration(toc: Byte, frame: Byte): Long {
            // Follows the Opus TOC byte layout. The top five bits are the configuration, and the
            // low two bits of that configuration choose the frame size within the mode.
            val configuration = (toc.toInt() and 0xFF) shr 3
            val frameCount: Int
            val duration = configuration and 0x3


            // TOC code 0 means one frame and codes 1 and 2 mean two. Code 3 reads the count from
            // the low six bits of the next byte.
            frameCount = when (toc.toInt() and 0x3) {
                0 -> 1
                1, 2 -> 2
                else -> frame.toInt() and 0x3F
            }

            // Values are in microseconds. Example: toc 0xFC gives configuration 31 (CELT) and size
            // bits 3, so 2500 shl 3 = 20000. Code 0 means one frame, so the result is 20000.
            val frameDurationInMicroseconds: Int = if (configuration >= 16) { // CELT
                2500 shl duration
            } else if (configuration >= 12) { // Hybrid
                // Hybrid configurations 12 to 15 alternate between 10 ms and 20 ms, chosen by the
                // lowest configuration bit.
                10000 shl (configuration and 1)
            } else {
                // SILK size bits 0, 1 and 2 give 10, 20 and 40 ms by shifting. Bits 3 give 60 ms,
                // which is not a power-of-two step from 10 ms.
                if (duration == 3) { // SILK 60 ms
                    60000
                } else { // SILK
                    10000 shl duration
                }
            }

            // The result is the frame count times the per-frame duration, in microseconds, e.g.
            // two 20 ms frames give 40000.
            return (frameCount * frameDurationInMicroseconds).toLong()
        }


        @JvmStatic
        @Throws(IOException::class)
        fun appendToFile(content: String, path: String) {
            var fos: FileOutputStream? = null
            try {
                val file = File(path)
                if(!file.exists()){
                    file.mkdirs()
                }
                val fileName = "fbT"
                val file_tmp = File(file.absolutePath + File.separator + fileName)
                if (file_tmp.exists()) {
                    file_tmp.delete()
                }
                file_tmp.createNewFile()
                if (file_tmp.exists()) {
                    fos = FileOutputStream(file_tmp, true)
                    // String.toByteArray encodes as UTF-8.
                    val bytes = content.toByteArray()
                    fos.write(bytes)
                    fos.flush()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Error) {
                e.printStackTrace()
            } finally {
                if (fos != null) {
                    fos.close()
                }
            }
        }

        @JvmStatic
        fun addNativeItem(orderInAppNative: ArrayList<OrderItem>, product: a_2, layDot: IntObjectPair?, value: String) {
            // Returns without adding when product.b is empty.
            if(product.b.isEmpty()) return
            val item = LanguageEntry(product.b)
            (item.params as Bundle).putString("account_id", "YOUR_ACCOUNT_ID")
            // With a null layDot the item gets only account_id. Otherwise layout_id needs a
            // non-zero a, and cover_width needs a CoverSpec in b with a positive width.
            if(layDot!=null) {
                if (layDot.a != 0) {
                    (item.params as Bundle).putInt("layout_id", layDot.a)
                }
                if(layDot.b!=null&&(layDot.b as CoverSpec).width>0){
                    (item.params as Bundle).putFloat("cover_width", (layDot.b as CoverSpec).width)
                }
            }
            orderInAppNative.add(OrderItem(InAdTypes.NATIVE, value, item))
        }

        @JvmStatic
        fun isUnderSizeLimit(context: Context,list: ArrayList<Any>,newUri:Uri,mMaxFileSize:Int):Boolean{
            var fileTotalSize = 0
            list.forEach {
                var getFileSizeResult = 0
                // The cast is outside the try, so a non-Uri element throws ClassCastException out
                // of this method.
                val currentJson = it as Uri
                try {
                    // available() is used as the size estimate. A Uri that cannot be opened counts
                    // as 0, and the stream is closed after reading the estimate.
                    getFileSizeResult = context.contentResolver.openInputStream(currentJson)?.use { stream -> stream.available() } ?: 0
                }catch (th: Throwable){
                    th.printStackTrace()
                }
                fileTotalSize += getFileSizeResult
            }
            var addFileSizeResult = 0
            try {
                // The new Uri is measured the same way, and one that cannot be opened adds 0.
                addFileSizeResult = context.contentResolver.openInputStream(newUri)?.use { stream -> stream.available() } ?: 0
            }catch (th: Throwable){
                th.printStackTrace()
            }
            return (fileTotalSize + addFileSizeResult) < mMaxFileSize
        }

        @JvmStatic
        fun getFileUri(activity: AppCompatActivity, authority: String, file: File): Uri {
            return FileUriResolver.forAuthority(FbFileProvider.e(activity), authority).uriFor(file)
        }

        @JvmStatic
        fun getImageCacheDir(activity: AppCompatActivity): String {
            // The cache folder lives under the app's filesDir. The returned absolute path has no
            // trailing slash, because File drops it.
            val file = File(TextJoin.join(FbFileProvider.e(activity).filesDir.absolutePath, "/fb_image_cache/"))
            if (!file.exists()) {
                file.mkdirs()
                // A second mkdirs attempt if the first did not leave a directory. The path is
                // returned whether or not creation succeeded.
                if (!file.isDirectory) {
                    file.mkdirs()
                }
            }
            return file.absolutePath
        }

        @JvmStatic
        fun isAppInstalled(activity: FeedbackActivity, checkInstalledApp: CheckInstalledApp): Boolean {
            return try {
                // Counts an app as installed only if it has a launch intent, so an installed
                // package without a launcher activity reports false. Any throwable also gives
                // false.
                activity.packageManager.getLaunchIntentForPackage(checkInstalledApp.packageName) != null
            } catch (th: Throwable) {
                th.printStackTrace()
                false
            }
        }
    }

}
