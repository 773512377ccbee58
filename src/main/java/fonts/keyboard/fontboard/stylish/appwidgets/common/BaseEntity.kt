/*
 * Declares nullable create, update and delete timestamps plus a deleted flag for entities.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.common

import androidx.annotation.Keep
import java.util.Date

@Keep
interface BaseEntity : BaseEntity0 {
    var createTime: Date?
    var updateTime: Date?
    var deleteTime: Date?
    var deleted: Boolean
}
