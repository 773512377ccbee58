/*
 * Holds a reference to one FeedbackActivity instance.
 */
package androidx.appcompat.widget.alpha.activity

class ActivityHolder(val activity: FeedbackActivity)
