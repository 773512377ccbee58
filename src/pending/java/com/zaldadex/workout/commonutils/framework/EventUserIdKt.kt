/*
 * Provides a per-install user ID. The lazy userId reads a saved value from UserIdPrefs and, when
 * none exists, builds one through md5 and saves it, so every later read returns the same ID. md5
 * turns a string into a lowercase hex digest.
 */
package com.zaldadex.workout.commonutils.framework

import android.text.TextUtils
import java.util.UUID

// Stored ID, or a new one made from a UUID and the current time and then stored.
val userId: String by lazy {
    val uid: String = run {
        UserIdPrefs.savedUserId
    } ?: run {
        var newId: String = ""
        try {
            var uuid = UUID.randomUUID().toString()
            if (!TextUtils.isEmpty(uuid)) {
                uuid = uuid.replace("-".toRegex(), "")
            }
            // The 32 hex digits of the UUID, a dash and the millisecond clock together make a
            // collision unlikely before hashing.
            uuid += "-" + System.currentTimeMillis()
            newId = md5(uuid)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        run {
            UserIdPrefs.savedUserId = newId
        }
        newId
    }
    uid
}

fun md5(src: String?): String {
    src ?: return ""
    try {
        val md = java.security.MessageDigest
            .getInstance("MD5")
        md.update(src.toByteArray(), 0, src.toByteArray().size)
        val messageDigest = md.digest()
        val result = StringBuffer(messageDigest.size * 2)
        val sb = "0123456789abcdef"
        for (b in messageDigest) {
            // The byte becomes unsigned 0 to 255, high nibble first. For example, 0x3A gives v=58,
            // so 58 shr 4 is 3 and w is 10, producing "3a". 16 digest bytes yield 32 characters.
            val v = b.toUByte().toInt()
            val w = v and 0x0F
            result.append(sb[v shr 4])
            result.append(sb[w])
        }
        return result.toString()
    } catch (e: java.security.NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    return ""
}
