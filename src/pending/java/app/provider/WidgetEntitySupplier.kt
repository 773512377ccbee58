package app.provider

import jsonformat.JsonFormat
import jsonformat.JsonFormatBuilder
import jsonformat.JsonFormatConfiguration
import jsonformat.JsonFormatImpl
import jsonformat.LiteralElementSerializer
import jsonformat.NullElementSerializer
import jsonformat.PrimitiveElementSerializer
import functions.ValueProvider
import app.widget.dto.ConfigFunction
import com.google.android.lib.core.ContextProvider
import fonts.keyboard.fontboard.stylish.ai.AiTranslatorApi
import fonts.keyboard.fontboard.stylish.ai.BaseAiView
import fonts.keyboard.fontboard.stylish.appwidgets.AppContainer
import fonts.keyboard.fontboard.stylish.appwidgets.PangleNativeClickListener
import fonts.keyboard.fontboard.stylish.appwidgets.domain.CheckUpdateForAppWidgetsUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.domain.CheckUpdateForBatteryUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.domain.GetStorageInfoUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.domain.GetTimeChangedFlowUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.BatteryMonitor
import fonts.keyboard.fontboard.stylish.appwidgets.domain.topic.SubscribeTimeUseCase
import fonts.keyboard.fontboard.stylish.appwidgets.enums.TimeStyle
import fonts.keyboard.fontboard.stylish.ai.network.NetworkClientHolder
import widgetstate.WidgetStateHolder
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
import kotlinx.serialization.json.internal.PolymorphismValidator
import kotlinx.serialization.modules.EmptySerializersModule

/**
 * ValueProvider whose value is selected by [index].
 */
class WidgetEntitySupplier(val index: Int) : ValueProvider {

    override fun invoke(): Any? {
        val widgetBindings = AppContainer
        return when (index) {
            0 -> android.util.SparseArray<Bitmap>()
            1 -> {
                // Builds a JSON format from the default one, adjusted by ConfigFunction(0).
                val configure = ConfigFunction(0)
                val from = JsonFormat.Default
                val builder = JsonFormatBuilder()
                val fromConfig = from.configuration
                builder.encodeDefaults = fromConfig.encodeDefaults
                builder.explicitNulls = fromConfig.explicitNulls
                builder.ignoreUnknownKeys = fromConfig.ignoreUnknownKeys
                builder.isLenient = fromConfig.isLenient
                val initialIndent = fromConfig.prettyPrintIndent
                builder.prettyPrintIndent = initialIndent
                builder.classDiscriminator = fromConfig.classDiscriminator
                builder.classDiscriminatorMode = fromConfig.classDiscriminatorMode
                builder.allowSpecialFloatingPointValues = fromConfig.allowSpecialFloatingPointValues
                builder.useAlternativeNames = fromConfig.useAlternativeNames
                builder.serializersModule = from.serializersModule
                configure.invoke(builder)
                if (initialIndent != "    ") {
                    throw IllegalArgumentException("Indent should not be specified when default printing mode is used")
                }
                val configuration = JsonFormatConfiguration(
                    builder.encodeDefaults,
                    builder.ignoreUnknownKeys,
                    builder.isLenient,
                    builder.explicitNulls,
                    builder.prettyPrintIndent,
                    builder.classDiscriminator,
                    builder.allowSpecialFloatingPointValues,
                    builder.useAlternativeNames,
                    builder.classDiscriminatorMode
                )
                val module = builder.serializersModule
                val json = JsonFormatImpl(configuration, module)
                if (module != EmptySerializersModule()) {
                    module.dumpTo(PolymorphismValidator(builder.classDiscriminator))
                }
                json
            }
            2 -> TimeStyle.entries
            3 -> PrimitiveElementSerializer.descriptor
            4 -> NullElementSerializer.descriptor
            5 -> LiteralElementSerializer.descriptor
            6 -> {
                // Hidden SQLiteDatabase API looked up reflectively; null when unavailable.
                val declaredMethod: AccessibleObject? = try {
                    SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply { isAccessible = true }
                } catch (e: Throwable) {
                    null
                }
                declaredMethod
            }
            7 -> BaseAiView.createDefault()
            8 -> kotlinx.coroutines.flow.f_2.c<Any?>()
            9 -> {
                val retrofit = Retrofit.Builder()
                val okHttpClient = NetworkClientHolder.lazyClient.value as OkHttpClient
                retrofit.client(okHttpClient)
                retrofit.baseUrl(System.getProperty("ai.server.url", "http://127.0.0.1:8031/"))
                retrofit.build().create(AiTranslatorApi::class.java)
            }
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
            14 -> widgetBindings.getRepository()
            15 -> PangleNativeClickListener
            16 -> {
                WidgetStateHolder.instance
            }
            17 -> widgetBindings.getRepository()
            18 -> {
                PangleNativeClickListener
            }
            19 -> {
                WidgetStateHolder.instance
            }
            20 -> {
                GetTimeChangedFlowUseCase
            }
            21 -> {
                val context = ContextProvider.getAppContext()
                BatteryMonitor(context)
            }
            22 -> GetStorageInfoUseCase()
            23 -> SubscribeTimeUseCase()
            24 -> ContextProvider.getAppContext()
            25 -> {
                CheckUpdateForBatteryUseCase
            }
            26 -> widgetBindings.getRepository()
            27 -> GetStorageInfoUseCase()
            28 -> ArrayList<Any?>()
            else -> Unit
        }
    }
}
