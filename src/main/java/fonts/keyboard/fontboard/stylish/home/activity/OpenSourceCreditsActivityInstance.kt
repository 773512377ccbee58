/*
 * Concrete subclass of OpenSourceCreditsActivity that adds no behavior of its own.
 */
package fonts.keyboard.fontboard.stylish.home.activity

import fonts.keyboard.fontboard.stylish.home.setting.OpenSourceCreditsActivity

class OpenSourceCreditsActivityInstance : OpenSourceCreditsActivity()
