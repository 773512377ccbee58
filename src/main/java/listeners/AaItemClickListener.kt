package listeners

import android.view.View
import fonts.keyboard.fontboard.stylish.input.data.bean.AaContentBean
import fonts.keyboard.fontboard.stylish.view.KeyboardAaContentView

/** A tile of the "Aa" panel: hands the tile's type to the panel's item block. */
class AaItemClickListener(val view: KeyboardAaContentView, val content: AaContentBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.itemBlock(content.type)
    }
}
