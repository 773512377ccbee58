/*
 * Describes one entry of the Aa settings panel, with equality and hashing based only on type, so
 * two beans with the same type but different titles or colors count as equal in sets, maps and
 * list lookups.
 */
package fonts.keyboard.fontboard.stylish.input.data.bean

import androidx.annotation.Keep
import fonts.keyboard.fontboard.stylish.input.data.AaContentRepository

@Keep
class AaContentBean {
    var title = ""
    var resId: Int = -1
    var titleColor: Int = -1
    var bgColor: Int = -1
    var selected: Boolean = false
    var type: AaContentRepository.AaItemType = AaContentRepository.AaItemType.INIT
    override fun equals(other: Any?): Boolean {
        if (other !is AaContentBean) return false
        return type == other.type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }
}
