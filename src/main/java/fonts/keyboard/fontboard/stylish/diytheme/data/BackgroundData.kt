/*
 * A mutable list of BackgroundItem whose contains, indexOf, lastIndexOf and remove overrides pass
 * each call straight to ArrayList, so equality and search order are ArrayList's own.
 */
package fonts.keyboard.fontboard.stylish.diytheme.data

import app.model.BackgroundItem

import java.util.ArrayList

class BackgroundData : ArrayList<BackgroundItem>() {

    override fun contains(element: BackgroundItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: BackgroundItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: BackgroundItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: BackgroundItem): Boolean{
        return super.remove(element)
    }
}
