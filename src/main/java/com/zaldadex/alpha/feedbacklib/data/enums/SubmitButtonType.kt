/*
 * Submit button states: hidden, shown but not clickable, and shown.
 */
package com.zaldadex.alpha.feedbacklib.data.enums

enum class SubmitButtonType {
    GONE, VISIBLE_NOCLICK, VISIBLE
}
