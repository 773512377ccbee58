/*
 * Concrete KeyboardHeightActivity subclass with an empty body that inherits all behavior.
 */
package fonts.keyboard.fontboard.stylish.home.activity

import fonts.keyboard.fontboard.stylish.home.setting.KeyboardHeightActivity

class KeyboardHeightActivityInstance : KeyboardHeightActivity() {
}
