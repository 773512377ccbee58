/*
 * Concrete CustomActivity subclass whose only addition is a ZERO constant.
 */
package fonts.keyboard.fontboard.stylish.home.activity

import fonts.keyboard.fontboard.stylish.diytheme.CustomActivity

class CustomActivityInstance : CustomActivity() {

    companion object {
        const val ZERO = 0
    }
}
