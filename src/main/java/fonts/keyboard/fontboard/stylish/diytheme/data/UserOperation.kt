/*
 * Holds a theme scheme's selection and hide flags in one Serializable data class, so it can be
 * passed or stored as a single value; every flag starts false.
 */
package fonts.keyboard.fontboard.stylish.diytheme.data

import java.io.Serializable

data class UserOperation(
    var hasSelectedBackground: Boolean = false,//save当前选中方案是否选过背景图
    var hasSelectedKey: Boolean = false,//save当前选中方案是否选过按键效果
    var hasSelectedFonts: Boolean = false,//save当前选中方案是否选过字体

    var isHideBackgroundKeyboard: Boolean = false,
    var isHideKeyKeyboard: Boolean = false,
    var isHideFontsKeyboard: Boolean = false,
    var isSelectedKeyCorner: Boolean = false
): Serializable
