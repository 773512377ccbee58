/*
 * Concrete subclass of InputSettingsActivity that adds no behavior of its own.
 */
package fonts.keyboard.fontboard.stylish.home.activity

import fonts.keyboard.fontboard.stylish.home.setting.InputSettingsActivity

class InputSettingsActivityInstance : InputSettingsActivity()
