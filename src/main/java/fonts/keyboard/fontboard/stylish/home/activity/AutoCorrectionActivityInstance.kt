/*
 * Concrete subclass that adds nothing to AutoCorrectionActivity's inherited behavior.
 */
package fonts.keyboard.fontboard.stylish.home.activity

import fonts.keyboard.fontboard.stylish.home.autocorrection.AutoCorrectionActivity

class AutoCorrectionActivityInstance : AutoCorrectionActivity() {
}
