/*
 * Empty concrete subclass of SettingActivity that inherits every behavior unchanged.
 */
package fonts.keyboard.fontboard.stylish.home.activity

import fonts.keyboard.fontboard.stylish.home.SettingActivity

class SettingActivityInstance : SettingActivity() {
}
