/*
 * Runs AI grammar, tone and translation requests and a network time lookup on the IO dispatcher,
 * so main-thread callers don't block; results come back as AiResultBean or, for time, through a
 * main-thread callback.
 */
package fonts.keyboard.fontboard.stylish.ai.network

import android.app.Application
import android.content.Context
import fonts.keyboard.fontboard.stylish.ai.GrammarChangeEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AiRequests {

    // ---- AI Requests ----

    suspend fun grammarCheck(app: Application, text: String): AiResultBean<List<GrammarChangeEntry>> =
        withContext(Dispatchers.IO) { requestGrammarCheck(text, app) }

    suspend fun toneShift(app: Application, text: String, toneType: String): AiResultBean<String> = withContext(Dispatchers.IO) {
        requestToneShift(text, toneType = toneType, app)
    }

    suspend fun translateText(app: Application, text: String, fromLang: String, toLang: String): AiResultBean<String> =
        withContext(Dispatchers.IO) { requestTranslateText(text, fromLang, toLang, app) }

    // ---- Network Time ----

    object TimeHelper {
        fun fetchTimeNow(context: Context, onResult: (Long?) -> Unit) {
            // A new scope is made on each call and is tied to no lifecycle, so the callback can
            // run after the caller is gone.
            CoroutineScope(Dispatchers.Main).launch {
                val response = withContext(Dispatchers.IO) { requestTimeNow(context) }
                // On error onResult never runs, and on success it may still receive null.
                if (!response.error) {
                    onResult.invoke(response.extData)
                }
            }
        }
    }
}
