/*
 * Ways a feedback screen can finish, each with a string value; value is a var, so it can be
 * reassigned.
 */
package com.zaldadex.alpha.feedbacklib.data.enums

enum class FeedbackActivityFinishType (var value: String) {
    EXCEPTION("exception"),
    BACK_BUTTON("back_button"),
    BACK_ON_KEY_DOWN("back_on_key_down"),
    SEND("send"),
    SUCCESS_DIALOG("success_dialog"),
}
