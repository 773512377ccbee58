/*
 * Wraps a single ThemeFragment in an immutable holder object.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

class ThemeFragmentHolder(fragment: ThemeFragment) {
    val fragment: ThemeFragment = fragment
}
