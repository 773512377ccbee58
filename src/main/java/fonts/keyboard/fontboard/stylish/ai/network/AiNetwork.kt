/*
 * The AI requests behind AiRequests: each puts its fields into an EncryptedPayload (AES, key from
 * KeyMaterial), posts it through the AiTranslatorApi of NetworkClientHolder with the package name and
 * version, and reads the JSON reply {"error", "result", "extData"} into an AiResultBean. A failed call
 * gives a bean with error = true.
 */
package fonts.keyboard.fontboard.stylish.ai.network

import android.content.Context
import fonts.keyboard.fontboard.stylish.ai.AiTranslatorApi
import fonts.keyboard.fontboard.stylish.ai.GrammarChangeEntry
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.ResponseBody
import org.json.JSONObject

private const val MODE_TYPE = 1

private fun api(): AiTranslatorApi = NetworkClientHolder.secondaryLazy.value as AiTranslatorApi

private fun versionName(context: Context): String = try {
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
} catch (e: Exception) {
    ""
}

private suspend fun <T> post(
    context: Context,
    fields: Map<String, String>,
    call: suspend AiTranslatorApi.(String, Int, String, String) -> ResponseBody,
    extData: (JSONObject) -> T?
): AiResultBean<T> = try {
    val payload = NetworkClientHolder.EncryptedPayload()
    fields.forEach { (key, value) -> payload.put(key, value) }
    val body = api().call(payload.encrypt(context), MODE_TYPE, context.packageName, versionName(context))
    val json = JSONObject(body.string())
    if (json.optBoolean("error", true)) {
        AiResultBean(true, json.optString("result"))
    } else {
        AiResultBean(false, json.optString("result"), extData(json))
    }
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    e.printStackTrace()
    AiResultBean(true)
}

suspend fun requestGrammarCheck(text: String, context: Context): AiResultBean<List<GrammarChangeEntry>> =
    post(context, mapOf("text" to text), AiTranslatorApi::checkSpellError) { json ->
        val changes = json.optJSONArray("extData")
        if (changes == null) null else List(changes.length()) { GrammarChangeEntry.fromJson(changes.getJSONObject(it)) }
    }

suspend fun requestToneShift(text: String, toneType: String, context: Context): AiResultBean<String> =
    post(context, mapOf("text" to text, "tone" to toneType), AiTranslatorApi::translateTone) { null }

suspend fun requestTranslateText(text: String, fromLang: String, toLang: String, context: Context): AiResultBean<String> =
    post(context, mapOf("text" to text, "from" to fromLang, "to" to toLang), AiTranslatorApi::translateText) { json ->
        json.optString("extData").ifEmpty { null }
    }

/** The server's time in seconds (extData). */
suspend fun requestTimeNow(context: Context): AiResultBean<Long> =
    post(context, mapOf("time" to (System.currentTimeMillis() / 1000L).toString()), AiTranslatorApi::fetchServerTime) { json ->
        if (json.has("extData")) json.getLong("extData") else null
    }
