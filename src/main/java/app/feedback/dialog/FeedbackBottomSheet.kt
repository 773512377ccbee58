/*
 * Concrete feedback bottom sheet that uses the base behavior unchanged.
 */
package app.feedback.dialog

import android.content.Context

class FeedbackBottomSheet(context: Context, theme: Int) : BaseFeedbackBottomSheet(context, theme)
