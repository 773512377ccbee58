package fonts.keyboard.fontboard.stylish.common.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder

/** The version code the app had when first opened (ViewFinder.getFirstOpenCode). */
fun Context.getFirstOpenCode(): Long = ViewFinder.getFirstOpenCode(this)

/** The installed version code (CollectionUtils.getAppVersionCode). */
fun Context.getAppVersionCode(): Long = CollectionUtils.getAppVersionCode(this)

/** Appends source[start, end) with its spans. */
fun SpannableStringBuilder.appendSpannableRange(source: Spannable, start: Int, end: Int): SpannableStringBuilder =
    append(source, start, end)
