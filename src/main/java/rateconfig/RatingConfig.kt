package rateconfig

/**
 * How the rate dialog looks and acts (RateDialog, RateDialogBase, RateClickListener): the store
 * page five stars open, right-to-left and compact layouts, whether a tap outside cancels it, and
 * the tip above the stars.
 */
open class RatingConfig {
    @JvmField
    var marketUrl: String = ""

    @JvmField
    var rtl: Boolean = false

    @JvmField
    var compact: Boolean = false

    @JvmField
    var cancelable: Boolean = false

    @JvmField
    var canceledOnTouchOutside: Boolean = false

    @JvmField
    var tip: String = ""
}
