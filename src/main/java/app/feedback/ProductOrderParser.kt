/*
 * Builds ad order items from prefixed names. parseInAppOrder turns a JSON array of "in_m-" names
 * into new items, and the add... helpers either look up an existing item by name or build a single
 * page-ad native item. It works with FeedbackUtils in both directions: "in_m-n-" names go to
 * FeedbackUtils.addNativeItem, and FeedbackUtils.addPageItems calls addPgNativeItem here. The
 * object holds no state, and every result is appended to a caller-owned list.
 */
package app.feedback

import android.app.Activity
import android.os.Bundle
import androidx.core.util.IntObjectPair
import com.android.billingclient.api.a_2
import adconfig.AdConfig as LanguageEntry
import dbhelper.EntityDbHelper
import ads.AdType as InAdTypes
import adunit.NativeCoverSize as CoverSpec
import aditem.AdItem as OrderItem
import org.json.JSONArray
import org.json.JSONException
import ads.AdType as PgAdTypes
import adunit.NativeAdUnitId as PgNativeOrder

object ProductOrderParser{
    @JvmStatic
    fun parseOrder(context: Activity, orderList :ArrayList<OrderItem>, product: String){
        parseInAppOrder(orderList, product, null)
    }

    @JvmStatic
    fun parseInAppOrder(orderList :ArrayList<OrderItem>, product: String, payLayoutDot: IntObjectPair?){
        try{
            val array = JSONArray(product)
            val size = array.length()
            for(i in 0 until size){
                val name = array.getString(i)
                // The prefix checks are disjoint: "in_m-nb-x" fails "in_m-n-" at its seventh
                // character, so branch order does not change the result.
                if(name.startsWith("in_m-b-")){
                    val item = name.replace("in_m-b-", "")
                    // Skips names that consist only of the prefix, since an empty id cannot form
                    // an ad config.
                    if(item.isEmpty()) continue
                    val orderProductDetail = LanguageEntry(item)
                    (orderProductDetail.params as Bundle).putString("account_id","YOUR_ACCOUNT_ID")
                    orderList.add(OrderItem(InAdTypes.BANNER, name, orderProductDetail))
                }else if(name.startsWith("in_m-i-")){
                    val item = name.replace("in_m-i-", "")
                    if(item.isEmpty()) continue
                    val orderProductDetail = LanguageEntry(item)
                    (orderProductDetail.params as Bundle).putString("account_id","YOUR_ACCOUNT_ID")
                    orderList.add(OrderItem(InAdTypes.INTERSTITIAL, name, orderProductDetail))
                }else if(name.startsWith("in_m-v-")) {
                    val item = name.replace("in_m-v-", "")
                    if (item.isEmpty()) continue
                    val orderProductDetail = LanguageEntry(item)
                    (orderProductDetail.params as Bundle).putString("account_id", "YOUR_ACCOUNT_ID")
                    orderList.add(OrderItem(InAdTypes.VIDEO, name, orderProductDetail))
                }else if(name.startsWith("in_m-n-")){
                    // Wraps the stripped id with the constant 2. addNativeItem drops it if the id
                    // is empty and applies payLayoutDot only when that is non-null.
                    FeedbackUtils.addNativeItem(orderList, a_2(name.replace("in_m-n-", ""), 2), payLayoutDot, name)
                }else if(name.startsWith("in_m-nb-")){
                    val item = name.replace("in_m-nb-", "")
                    if(item.isEmpty()) continue
                    val orderProductDetail = LanguageEntry(item)
                    (orderProductDetail.params as Bundle).putString("account_id","YOUR_ACCOUNT_ID")
                    // A null pair is allowed here, unlike in addPgNativeItem, and only a non-zero
                    // a adds layout_id.
                    if(payLayoutDot!=null){
                        if(payLayoutDot.a!=0){
                            (orderProductDetail.params as Bundle).putInt("layout_id", payLayoutDot.a)
                        }
                    }
                    orderList.add(OrderItem(InAdTypes.NATIVE_BANNER, name, orderProductDetail))
                }
            }
        }catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun addPgOfferItems(orderProduct: String, items: ArrayList<OrderItem>, productList: ArrayList<OrderItem>) {
        // "pg-o" looks up the default "r" entry, while "pg-o-..." uses the full name as the key.
        // Anything else adds nothing.
        val item: OrderItem? = when {
            orderProduct == "pg-o" -> EntityDbHelper.findAdItem(
                PgAdTypes.OPEN,
                "r",
                items
            )
            orderProduct.startsWith("pg-o-") -> EntityDbHelper.findAdItem(
                PgAdTypes.OPEN,
                orderProduct,
                items
            )
            else -> null
        }
        if (item != null) productList.add(item)
    }

    @JvmStatic
    fun addPgNativeItem(
        orderPgNative: ArrayList<OrderItem>,
        pgOrder: PgNativeOrder,
        mPayLayoutDot: IntObjectPair,
        value: String
    ) {
        // Returns early when the id is null or empty. The id is then read again as non-null String
        // for the config.
        if((pgOrder.id as String?).isNullOrEmpty()) return
        val item = LanguageEntry(pgOrder.id as String)
        (item.params as Bundle).putString("app_id", "YOUR_APP_ID")
        // mPayLayoutDot must not be null. A zero a skips layout_id, and cover_width is set only
        // when b holds a CoverSpec with a positive width.
        if (mPayLayoutDot.a != 0) {
            (item.params as Bundle).putInt("layout_id", mPayLayoutDot.a)
        }
        if(mPayLayoutDot.b!=null&&(mPayLayoutDot.b as CoverSpec).width>0){
            (item.params as Bundle).putFloat("cover_width", (mPayLayoutDot.b as CoverSpec).width)
        }
        orderPgNative.add(OrderItem(PgAdTypes.NATIVE, value, item))
    }

    @JvmStatic
    fun addPgItems(orderProduct: String, items: ArrayList<OrderItem>, productList: ArrayList<OrderItem>){
        val item :OrderItem? = when{
            // The bare "pg-n" maps to NATIVE_BANNER rather than NATIVE, matching the "pg-nb-"
            // branch below.
            orderProduct == "pg-b" -> EntityDbHelper.findAdItem(PgAdTypes.BANNER,"r",items)
            orderProduct == "pg-n" -> EntityDbHelper.findAdItem(PgAdTypes.NATIVE_BANNER,"r",items)
            orderProduct.startsWith("pg-nb-") -> EntityDbHelper.findAdItem(PgAdTypes.NATIVE_BANNER,orderProduct,items)
            orderProduct.startsWith("pg-b-") -> EntityDbHelper.findAdItem(PgAdTypes.BANNER,orderProduct,items)
            else -> null
        }
        if(item!=null) productList.add(item)
    }
}
