package fonts.keyboard.fontboard.stylish.diytheme

import app.serial.LazyInitializer
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment

object ThemeActionRegistry {
// Created eagerly; its value is not read in this file.
private val lazyValue = lazy { LazyInitializer(Unit, 3).invoke() }

@JvmField
val callbacks = HashMap<String, (ThemeFragment.ThemeShowBean) -> Unit>()
}
