package fonts.keyboard.fontboard.stylish.diytheme

import fonts.keyboard.fontboard.stylish.common.utils.LazyInitializer
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment

// Created eagerly; its value is not read in this file.
private val lazyValue = lazy(LazyInitializer(3))

@JvmField
val callbacks = HashMap<String, (ThemeFragment.ThemeShowBean) -> Unit>()
