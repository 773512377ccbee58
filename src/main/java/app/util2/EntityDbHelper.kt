/*
 * Collects stateless helpers in one companion object: image requests that check and initialize a
 * shared ImageLoaderConfig, calls into a native Decoder, entity
 * timestamps, an ISO-8601 duration parser with its own packed Long form, polymorphic serializer
 * lookup and JSON format checks, remote-config ad sampling, and matching of billing confirmations.
 * The duration helpers form one chain: parseIsoDuration reads each component through
 * parseLongSafe, turns it into a packed value with toDurationLong or durationFromMillis, and all
 * of these end in encodeNanosDuration or encodeDurationRaw. The other helpers stand alone and
 * share no mutable state, apart from the ImageLoaderConfig singleton that both image loaders read
 * and initialize.
 */
package app.util2

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.AssetManager
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.appcompat.widget.WithHint
import billing.ConfirmItem
import clock.Clock
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import config.RemoteConfig
import app.widget.base.BaseDao
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.capturedKClass
import duration.DurationMath
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.appwidgets.common.BaseEntity
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import imageloader.ImageLoaderConfig
import imageloader.ImageLoaderOptions
import imagemodel.ImageUrl
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.nio.charset.StandardCharsets
import java.util.Date
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import kotlin.reflect.o_2
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import ltd.sd.decode.Decoder
import org.json.JSONObject
import ranges.RangeUtils
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.findPolymorphicSerializer
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import java.lang.AutoCloseable as DatabaseHandle
import app.systembar.WindowStyler

/**
 * Serves as the Clock and the WindowStyler, while every other helper is reached through the
 * companion without an instance.
 */
class EntityDbHelper() : WindowStyler, Clock {

    constructor(flag: Int) : this()

    companion object {

        // In debuggable builds this fails fast when ImageLoaderConfig has no glide or registry, so
        // a missing setup in the Application shows up early; release builds skip the check.
        fun loadDrawable(context: Context, url: String): RequestBuilder<Drawable> {
            val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            if (debuggable) {
                val config = ImageLoaderConfig.getInstance()
                if (config.glide == null || config.registry == null) {
                    throw RuntimeException("please init in application first")
                }
            }
            // init runs on every call and is given the application context, so an Activity passed
            // in is not what the config keeps.
            ImageLoaderConfig.getInstance().init(context.applicationContext)
            val builder = Glide.with(context).`as`(Drawable::class.java).load(url)
            // When the builder's l options exist, ENABLED is set on them, and HEADERS is copied
            // from the shared config only when headers are configured, so a null headers value is
            // never stored.
            val options = builder.options
            if (options != null) {
                val values = options
                values.set(ImageLoaderOptions.ENABLED, true)
                if (ImageLoaderConfig.getInstance().headers != null) {
                    values.set(ImageLoaderOptions.HEADERS, ImageLoaderConfig.getInstance().headers!!)
                }
            }
            return builder
        }

        // Works like loadDrawable, except that the URL is wrapped in ImageUrl, so the request's
        // model is that object rather than the raw string.
        fun loadDrawableModel(context: Context, url: String): RequestBuilder<Drawable> {
            val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            if (debuggable) {
                val config = ImageLoaderConfig.getInstance()
                if (config.glide == null || config.registry == null) {
                    throw RuntimeException("please init in application first")
                }
            }
            ImageLoaderConfig.getInstance().init(context.applicationContext)
            val requestManager = Glide.with(context)
            val imageUrl = ImageUrl(url)
            val builder = requestManager.`as`(Drawable::class.java).load(imageUrl)
            val options = builder.options
            if (options != null) {
                val values = options
                values.set(ImageLoaderOptions.ENABLED, true)
                if (ImageLoaderConfig.getInstance().headers != null) {
                    values.set(ImageLoaderOptions.HEADERS, ImageLoaderConfig.getInstance().headers!!)
                }
            }
            return builder
        }

        // Runs only when an InputConnection is being created and the editor has no hint yet, so an
        // explicit hint is never overwritten.
        fun setHintTextFromParent(editorInfo: EditorInfo, inputConnection: InputConnection?, editTextView: TextView) {
            //查找实现了WithHint的父容器并使用其提供的hint
            if (inputConnection != null && editorInfo.hintText == null) {
                var parent = editTextView.parent
                // The walk stops at the first parent that is not a View, and the nearest WithHint
                // ancestor wins, even when its hint is null.
                while (parent is View) {
                    if (parent is WithHint) {
                        editorInfo.hintText = parent.hint
                        return
                    }
                    parent = parent.parent
                }
            }
        }

        // Parses a signed decimal Long with an optional leading plus sign, which is stripped
        // before toLong. For example "+42" gives 42 and "-7" gives -7, while "" reaches toLong and
        // throws NumberFormatException.
        fun parseLongSafe(str: String): Long {
            val length = str.length

            // Check if the string starts with a sign (+ or -)
            val sign = if (length > 0 && (str[0] == '+' || str[0] == '-')) 1 else 0

            // Check if there are more than 16 characters after the sign
            if (length - sign > 16) {
                // Check if the string contains any non-digit character
                for (i in sign until length) {
                    // A non-digit in a long string means the text is not a plain number, so it
                    // goes to toLong and its NumberFormatException instead of being clamped.
                    if (str[i] !in '0'..'9') {
                        return if (str.startsWith("+")) {
                            str.substring(1).toLong()
                        } else {
                            str.toLong()
                        }
                    }
                }
                // Only digits after the sign: clamp to the bound of the sign
                return if (str[0] == '-') Long.MIN_VALUE else Long.MAX_VALUE
            }
            // Strings with at most 16 characters after the sign cannot overflow a Long, so they
            // are parsed directly.
            return if (str.startsWith("+")) {
                str.substring(1).toLong()
            } else {
                str.toLong()
            }
        }

        suspend inline fun <reified T : BaseEntity> saveEntity(
            stores: BaseDao<T>,
            baseEntity: T
        ): Any? {
            // The creation date and the update date are the same Date instance, so a new row
            // starts with equal timestamps.
            baseEntity.createTime = Date()
            baseEntity.updateTime = baseEntity.createTime
            return stores.insert(baseEntity)
        }

        suspend fun <T : BaseEntity> updateEntities(
            stores: BaseDao<T>,
            vararg baseEntity: T
        ) {
            // Each entity gets its own Date, and then each one is written with its own update call.
            for (b in baseEntity) {
                b.updateTime = Date()
            }
            for (b in baseEntity) stores.update(b)
        }

        // Gives null both when the native Decoder is not loaded and when the native read throws
        // anything, so callers can't tell these cases apart.
        fun readFile(path: String) : String?{
            return try{
                if (Decoder.isLoaded) {
                    Decoder.readFileNative(path)
                } else {
                    null
                }
            }catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
        fun readAssetJson(assetManager: AssetManager, fileName: String): String? {
            return try{
                if (Decoder.isLoaded) {
                    Decoder.getAllJsonNative(assetManager, fileName)
                } else {
                    null
                }
            }catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
        // Without the native library, the origin string's bytes come back decoded as UTF-8 and src
        // is ignored. Exceptions from decodeBytesNative are not caught here.
        @JvmStatic
        fun decodeString(origin: String, src: String): String {
            var bb: ByteArray = if (!Decoder.isLoaded) origin.toByteArray() else Decoder.decodeBytesNative(origin, src)
            return String(bb, StandardCharsets.UTF_8)
        }
        // A null input gives null, and any name that valueOf rejects, including a different letter
        // case, falls back to SMALL rather than failing.
        fun parseWidgetSize(packed: String?): WidgetSize? {
            return packed?.let {
                runCatching { WidgetSize.valueOf(it) }.getOrNull() ?: WidgetSize.SMALL
            }
        }

        fun startNamedThread(
            flags: Int,
            block: () -> Unit
        ) {
            // Bit 8 of flags leaves the thread with its default name, and any other flags name it
            // "queryPurchase".
            val name: String? = if ((flags and 8) != 0) null else "queryPurchase"
            val thread: Thread = Thread(block)
            if (name != null) {
                thread.name = name
            }
            thread.start()
        }

        fun View.setBackPressedOwner(owner: OnBackPressedDispatcherOwner) {
            // Stores the owner as a view tag under
            // R.id.view_tree_on_back_pressed_dispatcher_owner, so code that reads that tag can
            // find it from this view.
            setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, owner)
        }

        // Only the top frame is used, so an exception with an empty stack trace throws
        // ArrayIndexOutOfBoundsException. For a frame at Foo.kt:12 and methodName "load", the
        // result reads _COROUTINE.load._ at Foo.kt:12.
        fun createCoroutineStackTrace(e: Exception, methodName: String): StackTraceElement {
            // Retrieve the original StackTraceElement of the exception
            val originalStackTraceElement = e.stackTrace[0];

            // Create a new StackTraceElement with custom class name and method name,
            // while keeping the original file name and line number
            return StackTraceElement(
                "_COROUTINE.$methodName",
                "_",
                originalStackTraceElement.fileName,
                originalStackTraceElement.lineNumber
            )
        }
        // Units up to SECONDS are stored in nanosecond form, because an Int amount of them always
        // fits in that range. Larger units go through toDurationLong, which picks the form.
        fun toDurationInt(value: Int, unit: DurationUnit): Long {
            if (unit <= DurationUnit.SECONDS) {
                val result = o_2.u(value.toLong(), unit, DurationUnit.NANOSECONDS)
                return encodeNanosDuration(result)
            } else {
                return toDurationLong(value.toLong(), unit)
            }
        }

        // For example 1500 ms becomes 1_500_000_000 ns and is stored as 3_000_000_000. Any value
        // within ±MAX_MILLIS times NANOS_IN_MILLIS stays inside Long, so this multiplication
        // cannot overflow.
        fun durationFromMillis(value: Long): Long {
            if (value.rangeCheck(MAX_MILLIS)) {
                return encodeNanosDuration(value * NANOS_IN_MILLIS)
            }
            // Out-of-range values keep millisecond form after RangeUtils.clampMillis.
            return encodeDurationRaw(RangeUtils.clampMillis(value))
        }
        val MAX_MILLIS = 4611686018426L
        fun Long.rangeCheck(max: Long) = -max <= this && this <= max
        val NANOS_IN_MILLIS = 1_000_000L
        // Nanosecond form: the amount is shifted left one bit, so the low bit is 0. For example 5
        // becomes 10.
        fun encodeNanosDuration(result: Long): Long {
            val nanos = result
            return nanos shl 1
        }

        // Millisecond form: the amount is shifted left and the low bit is set to 1. For example 5
        // becomes 11, which parseIsoDuration's negation depends on.
        fun encodeDurationRaw(quanta: Long): Long {
            val delta = quanta shl 1
            return delta + 1
        }

        fun toDurationLong(value: Long, unit: DurationUnit): Long {
            val max = o_2.u(4611686018426999999L, DurationUnit.NANOSECONDS, unit)
            // Values that fit in nanoseconds are stored as nanos, the rest as millis
            if (value.rangeCheck(max)) {
                return encodeNanosDuration(o_2.u(value, unit, DurationUnit.NANOSECONDS))
            } else {
                // TimeUnit.convert saturates at Long.MIN_VALUE or Long.MAX_VALUE instead of
                // overflowing, before the millisecond value is clamped and encoded.
                return encodeDurationRaw(
                    RangeUtils.clampMillis(
                        DurationUnit.MILLISECONDS.toTimeUnit().convert(value, unit.toTimeUnit())
                    )
                )
            }
        }

        fun parseIsoDuration(isoString: String): Long {
            // Parses ISO-8601 durations such as PT20.345S, PT15M, PT10H, P15D or PT5H30M.
            // Components must come in descending order of their unit.
            val s = isoString
            val length = s.length
            if (length == 0) {
                throw IllegalArgumentException("The string is empty")
            }

            // A leading sign is skipped and remembered. Only '-' makes the total negative, and
            // negation happens once, after all components are summed.
            val sign = when {
                length > 0 && (s[0] == '+' || s[0] == '-') -> 1
                else -> 0
            }
            val isNegative = sign > 0 && s.isNotEmpty() && s[0] == '-'

            if (length <= sign) {
                throw IllegalArgumentException("No components")
            }

            // The text after the optional sign must start with 'P'. A bare "P" or "-P" is rejected
            // by the next check.
            if (s[sign] != 'P') {
                throw IllegalArgumentException()
            }

            var prevIndex = sign + 1
            if (prevIndex == length) {
                throw IllegalArgumentException()
            }
            var prevUnit: DurationUnit? = null
            var result: Long = 0L
            var afterT = false

            while (prevIndex < length) {
                // Only one 'T' may appear, and not as the last character. Everything after it is
                // read with time units.
                if (s[prevIndex] == 'T') {
                    if (afterT || ++prevIndex == length) {
                        throw IllegalArgumentException()
                    }
                    afterT = true
                    continue
                }
                var index = prevIndex
                // The number scan also takes '+', '-' and '.', so "P-1D" gives a component, and
                // malformed text such as "1-2" is left for parseLongSafe to reject.
                while (index < s.length) {
                    val c = s[index]
                    if (c !in '0'..'9' && "+-.".indexOf(c) < 0) {
                        break
                    }
                    index++
                }

                val number = s.substring(prevIndex, index)
                if (number.isEmpty()) {
                    throw IllegalArgumentException()
                }

                // Every number must be followed by a unit letter, so "PT15" fails here with
                // "Missing unit for value 15".
                val afterNumber = prevIndex + number.length
                if (afterNumber < 0 || afterNumber >= s.length) {
                    throw IllegalArgumentException("Missing unit for value $number")
                }
                val unitChar = s[afterNumber]
                prevIndex = afterNumber + 1

                // Before 'T' only days are allowed, so "P1W" and "P1M" are rejected. After it only
                // H, M and S are allowed.
                val unit = if (!afterT) {
                    if (unitChar != 'D') {
                        throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
                    }
                    DurationUnit.DAYS
                } else {
                    when (unitChar) {
                        'H' -> DurationUnit.HOURS
                        'M' -> DurationUnit.MINUTES
                        'S' -> DurationUnit.SECONDS
                        else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
                    }
                }

                // DurationUnit orders from NANOSECONDS up to DAYS, so each component must be
                // strictly larger than the next. "PT5H30M" passes, while "PT30M5H" and a repeated
                // unit such as "PT1M2M" throw.
                if (prevUnit != null && prevUnit <= unit) {
                    throw IllegalArgumentException("Unexpected order of duration components")
                }

                val pointIndex = number.indexOf('.')
                // Only seconds may have a fraction, and only with a digit before the point.
                // "PT.5S" falls to the else branch, where parseLongSafe throws.
                if (unit == DurationUnit.SECONDS && pointIndex > 0) {
                    val wholeSecsPart = number.substring(0, pointIndex)
                    val wholeSecsPartDuration =
                        DurationMath.plus(result, toDurationLong(parseLongSafe(wholeSecsPart), unit))
                    // For "PT20.345S" the whole part 20 is added first, then ".345" parses to
                    // 0.345 and passes through o_2.t with the seconds unit, giving a fractional
                    // value that is rounded and added as its own duration.
                    val secondsDouble = number.substring(pointIndex).toDouble()
                    val fractionalNanos = o_2.t(secondsDouble, unit, DurationUnit.NANOSECONDS)
                    if (fractionalNanos.isNaN()) {
                        throw IllegalArgumentException("Duration value cannot be NaN.")
                    }
                    if (fractionalNanos.isNaN()) {
                        throw IllegalArgumentException("Cannot round NaN value.")
                    }
                    val roundedNanos = Math.round(fractionalNanos)
                    // A rounded fraction that fits the nanosecond range is stored as nanoseconds.
                    // Otherwise the fraction is taken again through o_2.t in milliseconds and
                    // rounded for durationFromMillis.
                    val fractionalDuration =
                        if (-4611686018426999999L <= roundedNanos && roundedNanos < 4611686018427000000L) {
                            encodeNanosDuration(roundedNanos)
                        } else {
                            val fractionalMillis = o_2.t(secondsDouble, unit, DurationUnit.MILLISECONDS)
                            if (fractionalMillis.isNaN()) {
                                throw IllegalArgumentException("Cannot round NaN value.")
                            }
                            durationFromMillis(Math.round(fractionalMillis))
                        }
                    result = DurationMath.plus(wholeSecsPartDuration, fractionalDuration)
                } else {
                    result = DurationMath.plus(result, toDurationLong(parseLongSafe(number), unit))
                }
                prevUnit = unit
            }

            // The amount is negated with an arithmetic shift, and the original low bit is added
            // back, so the form stays the same. For example 10 becomes -10, and 11 becomes -9,
            // which still holds -5 in millisecond form.
            if (isNegative) {
                // Negate the value while keeping the unit bit
                result = (-(result shr 1) shl 1) + (result.toInt() and 1)
            }
            return result
        }

        @OptIn(kotlinx.serialization.InternalSerializationApi::class)
        fun findPolymorphicEncoder(serializer: AbstractPolymorphicSerializer<Any>, encoder: Encoder, value: Any): SerializationStrategy<Any> =
            serializer.findPolymorphicSerializer(encoder, value)

        @OptIn(kotlinx.serialization.InternalSerializationApi::class)
        fun findPolymorphicSerializer(serializer: AbstractPolymorphicSerializer<Any>, decoder: CompositeDecoder, klassName: String): DeserializationStrategy<Any> =
            serializer.findPolymorphicSerializer(decoder, klassName)

        // Any decoder that is not a JsonDecoder fails with IllegalStateException, and the message
        // names its runtime class.
        fun requireJsonDecoder(d: kotlinx.serialization.encoding.Decoder): JsonDecoder {
            val jd = d as? JsonDecoder ?: throw IllegalStateException("This serializer can be used only with Json format." +
                    "Expected Decoder to be JsonDecoder, got ${d::class}")
            return jd;
        }
        /**
         * Requires that this encoder is a [JsonEncoder], throws [IllegalStateException] otherwise.
         */
        fun requireJsonEncoder(e: Encoder) {
            // Only checks the type and returns nothing, so callers that need a JsonEncoder must
            // cast again.
            e as? JsonEncoder ?: throw IllegalStateException("This serializer can be used only with Json format." +
                    "Expected Encoder to be JsonEncoder, got ${e::class}")
        }

        fun checkNotNull(reference: Any?, errorMessage: String?) {
            if (reference == null) {
                throw NullPointerException(errorMessage)
            }
        }
        fun checkArgument(
            expression: Boolean,
            errorMessage: String?
        ){
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        // Zero passes, and only negative values throw, with no message.
        fun checkNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }
        /**
         * 根据广告的源和槽位确定是否展示广告。
         */
        fun shouldShowAd(context: Context, adSource: String, adSlot: String): Boolean {
            // Rates are per ten thousand, so 10000 means always show. Any missing source, missing
            // slot, empty config or parse failure falls back to it.
            val maxTotalRate = 10000 // 最大万分比

            //抽样命中概率
            val rate: Int = try {
                // The config is expected to be a JSON object of the form {source: {slot: rate}}. A
                // value that is not an object, or a rate that is not an int, throws and is caught
                // below.
                val configJson = RemoteConfig.getString("ad_config_rate", "{}")
                if (configJson.isNotEmpty()) {
                    val configObj = JSONObject(configJson)
                    if (configObj.has(adSource)) {
                        val adSourceObj = configObj.getJSONObject(adSource)
                        if (adSourceObj.has(adSlot)) {
                            adSourceObj.getInt(adSlot)
                        } else {
                            maxTotalRate
                        }
                    } else {
                        maxTotalRate
                    }
                } else {
                    maxTotalRate
                }
            } catch (e: Exception) {
                e.printStackTrace()
                maxTotalRate
            }
            // randomValue is uniform over 0..9999, so a rate of 2500 shows the ad about a quarter
            // of the time, 0 never shows it, and 10000 or more always shows it.
            val randomValue: Int = (Math.random() * 10000).toInt() // 生成0到9999之间的随机整数

            // 当randomValue小于当前抽样命中概率才显示
            return randomValue < rate
        }

        fun WidgetSize.aspectRatio(): Float {
            // Uses float division, so a zero height gives Infinity or NaN rather than an
            // exception.
            return width.toFloat() / height
        }

        fun WidgetSize.ratioString(): String {
            return "$width:$height"
        }

        // Nullable descriptors are unwrapped through original until a ContextDescriptor yields its
        // class. Any other descriptor gives null.
        @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
        fun getKClassOf(descriptor: SerialDescriptor): KClass<*>? = descriptor.capturedKClass
        // The cast throws ClassCastException for a KClass that is not a
        // ClassBasedDeclarationContainer.
        fun getJavaClass(kClass: KClass<*>): Class<*>{

            return (kClass as ClassBasedDeclarationContainer).jClass

        }
        // Primitive classes map to their wrappers, for example Int::class gives java.lang.Integer
        // and void gives Void. Non-primitive classes come back unchanged.
        fun getBoxedJavaClass(kClass: KClass<*>): Class<*> {
            val primitiveClass = (kClass as ClassBasedDeclarationContainer).jClass
            if (primitiveClass.isPrimitive) {
                val name = primitiveClass.name
                return when (name) {
                    "double" -> Double::class.javaObjectType
                    "int" -> Int::class.javaObjectType
                    "byte" -> Byte::class.javaObjectType
                    "char" -> Char::class.javaObjectType
                    "long" -> Long::class.javaObjectType
                    "void" -> Void::class.java
                    "boolean" -> Boolean::class.javaObjectType
                    "float" -> Float::class.javaObjectType
                    "short" -> Short::class.javaObjectType
                    else -> primitiveClass
                }
            }
            return primitiveClass
        }


        // With no pending cause, a failing close propagates. With a cause, the close failure goes
        // to f_2.e together with that cause and is not thrown, so it can't replace the first
        // error.
        fun closeResource(database: DatabaseHandle?, cause: Throwable?) {
            if (database != null) {
                if (cause == null) {
                    database.close()
                } else {
                    try {
                        database.close()
                    } catch (closeException: Throwable) {
                        androidx.room.util.f_2.e(cause, closeException)
                    }
                }
            }
        }
        // Null gives an empty string, and so does any UnknownHostException anywhere in the cause
        // chain, so offline failures leave no trace text. Everything else gets the full printed
        // stack trace.
        fun Throwable?.stackTraceToString(): String {
            if (this == null) {
                return ""
            }
            var err:Throwable? = this
            while (err != null) {
                if (err is UnknownHostException) {
                    return ""
                }
                err = err.cause
            }
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)
            printStackTrace(printWriter)
            printWriter.flush()
            return stringWriter.toString()
        }

        /**
         * Find a [ConfirmItem] in a list based on serviceId and token.
         *
         * @param targetServiceId The serviceId to search for.
         * @param targetToken The token to search for.
         * @return The matching ConfirmItem, or null if not found.
         */
        fun findMatchingEntry(
            targetServiceId: String?,
            targetToken: String?,
            confirmList: ArrayList<ConfirmItem>
        ): ConfirmItem? {
            // The first match in list order wins. serviceId is compared with ==, so a null target
            // matches items whose serviceId is null.
            for (item in confirmList) {
                if (item.serviceId == targetServiceId) {
                    val token = item.token
                    // Null and "" count as the same empty token here, so an item with a null token
                    // matches a target of "".
                    if (TextUtils.isEmpty(targetToken) && TextUtils.isEmpty(token)) {
                        return item;
                    }
                    // Two non-empty tokens match when they are equal, or when the item's token is
                    // "n". A target with a token never matches an item without one, and the
                    // reverse is also true.
                    if (!TextUtils.isEmpty(targetToken)
                        && !TextUtils.isEmpty(token) && (targetToken == token || "n" == token)
                    ) {
                        return item
                    }
                }
            }
            return null // Entry not found
        }


    }

    /**
     * Wall-clock milliseconds since the epoch, so the value can jump when the device clock is
     * changed.
     */
    override fun now(): Long {
        return System.currentTimeMillis()
    }

    /**
     * Leaves the window unchanged, and a null window is accepted.
     */
    override fun onWindowAttached(window: Window) {
    }

    override fun applyStyles(statusBarStyle: app.systembar.BarStyle, navigationBarStyle: app.systembar.BarStyle, window: Window, decorView: View, shouldStatus: Boolean, shouldNav: Boolean) {
    }
}
