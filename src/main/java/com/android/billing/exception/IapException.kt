/*
 * Exception tagged with one of the billing error codes below; the message is optional and is
 * passed on to Exception.
 */
package com.android.billing.exception

class IapException: Exception {
    companion object {
        const val ERROR_NETWORK_UNAVAILABLE = 0x1
        const val ERROR_SKU_EMPTY = 0x2
        const val ERROR_BILLING_INIT_FAILED = 0x3
        const val ERROR_START_BILLING = 0x4
    }

    val iapErrorCode: Int

    /**
     * message defaults to null, so callers may supply only the code.
     */
    constructor(iapErrorCode: Int, message: String? = null) : super(message) {
        this.iapErrorCode = iapErrorCode
    }
}
