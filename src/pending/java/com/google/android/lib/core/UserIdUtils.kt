/*
 * Produces a per-install identifier and an MD5 hex helper. userId is computed once, on first read.
 * It takes the value from CoreStoreModel first, then cachedUserId, and generates a new one only
 * when both are empty, so cachedUserId must be set before that first read.
 */
package com.google.android.lib.core

import android.text.TextUtils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

/**
 * Fallback id used by userId when CoreStoreModel returns an empty one.
 */
internal var cachedUserId: String = ""
val userId: String by lazy {
    var id: String = CoreStoreModel.getUserId()
    if (id.isEmpty()) {
        id = cachedUserId
        if (id.isEmpty()) {
            var newId = ""
            try {
                var uuid = UUID.randomUUID().toString()
                if (!TextUtils.isEmpty(uuid)) {
                    uuid = uuid.replace("-".toRegex(), "")
                }
                // The dashes are stripped and the time is appended before hashing, which gives 32
                // lowercase hex characters, or an empty id if hashing throws.
                newId = md5("$uuid-${System.currentTimeMillis()}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            id = newId
            cachedUserId = newId
        }
        CoreStoreModel.saveUserId()
    }
    id
}

fun md5(str: String?): String {
    str ?: return ""
    try {
        // Create MD5 Hash
        val digest: MessageDigest = MessageDigest.getInstance("MD5")
        digest.update(str.toByteArray(), 0, str.toByteArray().size)
        val messageDigest: ByteArray = digest.digest()

        // Create Hex String
        val hexString: StringBuffer = StringBuffer(messageDigest.size * 2)
        for (aMessageDigest in messageDigest) {
            // The 0xFF mask stops sign extension: byte -1 gives "ff", not "ffffffff".
            var h: String = Integer.toHexString(0xFF and aMessageDigest.toInt())
            // Pads single digits, so byte 0x0A becomes "0a".
            while (h.length < 2) {
                h = "0$h"
            }
            hexString.append(h)
        }
        return hexString.toString()

    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    return ""
}
