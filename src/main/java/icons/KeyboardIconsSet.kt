package icons

import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.Key

/**
 * The function-key icons of a keyboard style (R.styleable.Keyboard), read from the theme's
 * keyboardStyle; the theme previews hand it to MainKeyboardView.setIconsSet.
 */
class KeyboardIconsSet {
    private val icons = HashMap<Int, Drawable>()

    fun loadIcons(a: TypedArray) {
        put(a, R.styleable.Keyboard_iconShiftKey, Key.CODE_SHIFT)
        put(a, R.styleable.Keyboard_iconDeleteKey, Key.CODE_DELETE)
        put(a, R.styleable.Keyboard_iconEnterKey, '\n'.code)
    }

    private fun put(a: TypedArray, index: Int, code: Int) {
        a.getDrawable(index)?.let { icons[code] = it }
    }

    /** The icon drawn on the key with this code, or null when the key shows its label. */
    fun getIcon(code: Int): Drawable? = icons[code]
}
