/*
 * Holds one request outcome: an error flag, result text and an optional, reassignable payload.
 */
package fonts.keyboard.fontboard.stylish.ai.network

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AiResultBean<T>(
    val error: Boolean = false,
    val result: String = "",
    var extData: T? = null
) : Serializable
