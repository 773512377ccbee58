/*
 * Grid layout manager whose h1 override returns localeRtl alone, not isRtl.
 */
package androidx.appcompat.widget.alpha.activity

import androidx.recyclerview.widget.GridLayoutManager

class PhotoLayoutManager(val activity: FeedbackActivity) :
    GridLayoutManager(3, 0) {
    override fun h1(): Boolean {
        return activity.localeRtl
    }
}
