/*
 * Grid layout manager whose h1 override returns localeRtl alone, not isRtl.
 */
package androidx.appcompat.widget.alpha.activity

import androidx.recyclerview.widget.GridLayoutManager

class PhotoLayoutManager(val activity: FeedbackActivity) :
    GridLayoutManager(activity, 3) {
    override fun isLayoutRTL(): Boolean {
        return activity.localeRtl
    }
}
