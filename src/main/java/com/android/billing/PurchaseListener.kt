/*
 * Callbacks a purchase flow reports to; failures arrive as IapException.
 */
package com.android.billing

import com.android.billing.exception.IapException

interface PurchaseListener {
    fun onReady();
    fun onSuccess();
    fun onCancel();
    fun onError(iapException: IapException);
}
