/*
 * Holds one grammar edit as an original span and a corrected span (start, end, index, word) plus a
 * tag naming the kind of edit; fromJson builds it from a JSON object.
 */
package fonts.keyboard.fontboard.stylish.ai

import androidx.annotation.Keep
import java.io.Serializable
import org.json.JSONObject

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
data class GrammarChangeEntry(
    var o_sindex: Int,
    var o_eindex: Int,
    var o_index: Int,
    var o_word: String,

    var c_sindex: Int,
    var c_eindex: Int,
    var c_index: Int,
    var c_word: String,

    var tag: String
) : Serializable {

    companion object {

        const val TAG_REPLACE = "replace"
        const val TAG_INSERT = "insert"
        const val TAG_DELETE = "delete"

        /**
         * Marker tags, each paired with a negative type code that stays outside the range of real
         * indexes.
         */
        const val TAG_NO_MORE = "type_done"
        const val TYPE_NO_MORE = -101

        const val TAG_NO_MISTAKES = "type_no_mistakes"
        const val TYPE_NO_MISTAKES = -102

        /**
         * Missing or mistyped keys fall back to 0 and empty text instead of throwing, so a partial
         * object still yields an entry.
         */
        fun fromJson(json: JSONObject): GrammarChangeEntry {
            return GrammarChangeEntry(
                json.optInt("o_sindex"),
                json.optInt("o_eindex"),
                json.optInt("o_index"),
                json.optString("o_word"),

                json.optInt("c_sindex"),
                json.optInt("c_eindex"),
                json.optInt("c_index"),
                json.optString("c_word"),

                json.optString("tag")
            )
        }

    }
}
