/*
 * The text whose MD5 hex gives the AES key and IV of an AI request (NetworkClientHolder.EncryptedPayload):
 * the app's package name, which every request also sends in its "pkg" field, so that the server derives
 * the same key from it.
 */
package keys

import android.content.Context

object KeyMaterial {
    @JvmStatic
    fun read(context: Context): String = context.packageName
}
