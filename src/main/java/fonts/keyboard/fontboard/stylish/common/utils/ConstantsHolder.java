/*
 * Declares an empty final class with no fields or methods.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

public final class ConstantsHolder {
}
