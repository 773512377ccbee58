package progress

/** The confirm sheet's progress callbacks (BillingCallbacks kind 0 implements them). */
interface ProgressListener {
    fun showProgress()
    fun onFinished(hasOrder: Boolean)
}
