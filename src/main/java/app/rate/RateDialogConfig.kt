package app.rate

import rateconfig.RatingConfig

/** The rate dialog's settings as RateDialogHelper reaches them through RateDialogBuilder.config. */
class RateDialogConfig : RatingConfig()
