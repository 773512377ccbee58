/*
 * The text whose MD5 hex gives the AES key and IV of an AI request (NetworkClientHolder.EncryptedPayload):
 * a secret shared with the AI server and sent with no request, read from the setting ai.key (the README
 * names it; AiServer.launch sets it for the server it starts). Unset, no request can be made.
 */
package keys

import android.content.Context

object KeyMaterial {
    @JvmStatic
    fun read(context: Context): String = System.getProperty("ai.key") ?: throw IllegalStateException("ai.key is not set")
}
