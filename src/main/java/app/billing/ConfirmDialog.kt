package app.billing

import android.app.Activity
import android.app.ProgressDialog
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The confirm sheet that BillingCallbacks' progress listener and the sheet's listeners act on:
 * its activity, the progress dialog shown while it works, and the run mode its task is posted with.
 */
class ConfirmDialog(val activity: Activity, val runMode: Int = 0) : BottomSheetDialog(activity) {
    var progressDialog: ProgressDialog? = null
}
