/*
 * Maps an integer index to one object and returns it, so a caller that holds only a ValueProvider
 * can get serialization formats and descriptors, network APIs, widget use cases, the app context
 * and plain containers. The chosen branch runs again on every invoke. Constructor branches
 * therefore hand out a new instance each time, while branches that name an object return that same
 * reference. AppRegistry is read once per call and serves the widget repository entries. An index
 * with no branch, such as 7 or any value above 28, yields Unit rather than null or an exception.
 */
package app.provider

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import functions.ValueProvider
import app.widget.dto.ConfigFunction
import com.google.android.lib.core.AppContext
import fonts.keyboard.fontboard.stylish.ai.AiTranslatorApi
import fonts.keyboard.fontboard.stylish.ai.BaseAiView
import fonts.keyboard.fontboard.stylish.appwidgets.AppRegistry
import fonts.keyboard.fontboard.stylish.common.utils.PangleNativeClickListener
import fonts.keyboard.fontboard.stylish.appwidgets.domain.CheckUpdateForAppWidgetsUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.domain.CheckUpdateForBatteryUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.domain.GetStorageInfoUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.domain.GetTimeChangedFlowUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.BatteryMonitor
import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.SubscribeTimeUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.enums.TimeStyle
import fonts.keyboard.fontboard.stylish.ai.network.NetworkClientHolder
import app.events.WidgetStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.O_2
import kotlinx.coroutines.Y_2
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.util.SparseArray
import java.lang.reflect.AccessibleObject
import java.util.ArrayList

/**
 * ValueProvider whose value is selected by [index].
 */
class WidgetEntitySupplier(val index: Int) : ValueProvider {

    /**
     * Indices map one to one to branches. Several indices return the same kind of value: 9 and 10,
     * 14, 17 and 26, 15 and 18, 16 and 19, and 22 and 27.
     */
    override fun invoke(): Any? {
        val widgetBindings = AppRegistry
        return when (index) {
            0 -> android.util.SparseArray<Bitmap>()
            1 -> {
                // Builds a JSON format from the default one, adjusted by ConfigFunction(0). The
                // library's Json(from) builder copies the settings, checks them and validates the
                // polymorphic module.
                val configure = ConfigFunction(0)
                val from = Json.Default
                Json(from) { configure.invoke(this) }
            }
            // entries gives the enum's constants in declaration order as an immutable list.
            2 -> TimeStyle.entries
            3 -> JsonPrimitive.serializer().descriptor
            4 -> JsonNull.serializer().descriptor
            // Builds a string-kind primitive descriptor under the JsonLiteral serial name, so the
            // result describes a value serialized as a string.
            5 -> PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING)
            6 -> {
                // Hidden SQLiteDatabase API looked up reflectively; null when unavailable.
                val declaredMethod: AccessibleObject? = try {
                    // isAccessible is set only when the lookup succeeds; any Throwable, including
                    // NoSuchMethodException or a runtime refusal of hidden API access, becomes
                    // null instead of propagating.
                    SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply { isAccessible = true }
                } catch (e: Throwable) {
                    null
                }
                declaredMethod
            }
            8 -> kotlinx.coroutines.flow.f_2.c<Any?>()
            9 -> {
                // Reading the lazy holder initializes the shared client on first use; the cast
                // throws ClassCastException if its value is not an OkHttpClient. The base URL
                // comes from the ai.server.url system property with a fixed fallback, and
                // Retrofit's baseUrl rejects a URL whose path does not end in a slash.
                val retrofit = Retrofit.Builder()
                val okHttpClient = NetworkClientHolder.lazyClient.value as OkHttpClient
                retrofit.client(okHttpClient)
                retrofit.baseUrl(System.getProperty("ai.server.url", "http://127.0.0.1:8031/"))
                retrofit.build().create(AiTranslatorApi::class.java)
            }
            // Same construction as index 9; each call builds a separate Retrofit instance and API
            // proxy.
            10 -> {
                val retrofit = Retrofit.Builder()
                val okHttpClient = NetworkClientHolder.lazyClient.value as OkHttpClient
                retrofit.client(okHttpClient)
                retrofit.baseUrl(System.getProperty("ai.server.url", "http://127.0.0.1:8031/"))
                retrofit.build().create(AiTranslatorApi::class.java)
            }
            11 -> {
                CheckUpdateForAppWidgetsUseCase
            }
            12 -> {
                CoroutineScope(Y_2.b() + O_2.b)
            }
            13 -> kotlinx.coroutines.flow.f_2.c<Any?>()
            // Indices 14, 17 and 26 all return the repository from the AppRegistry reference read
            // at the top of invoke.
            14 -> widgetBindings.getWidgetRepo()
            15 -> PangleNativeClickListener(0)
            16 -> {
                WidgetStateHolder
            }
            17 -> widgetBindings.getWidgetRepo()
            18 -> {
                PangleNativeClickListener(0)
            }
            19 -> {
                WidgetStateHolder
            }
            20 -> {
                GetTimeChangedFlowUseCase
            }
            21 -> {
                // BatteryMonitor gets the context from AppContext.a(), the same call that index 24
                // returns directly.
                val context = AppContext.a()
                BatteryMonitor(context)
            }
            22 -> GetStorageInfoUseCase()
            23 -> SubscribeTimeUseCase()
            24 -> AppContext.a()
            25 -> {
                CheckUpdateForBatteryUseCase
            }
            26 -> widgetBindings.getWidgetRepo()
            27 -> GetStorageInfoUseCase()
            // Returns a new empty list. Any index without a branch falls through to Unit.
            28 -> ArrayList<Any?>()
            else -> Unit
        }
    }
}
