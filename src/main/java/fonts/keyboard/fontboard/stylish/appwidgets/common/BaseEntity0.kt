/*
 * Declares an empty marker interface with no members, which BaseEntity extends.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.common

import androidx.annotation.Keep

@Keep
interface BaseEntity0
