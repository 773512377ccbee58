/*
 * String and code-point helpers: a Stringizer that renders arrays in bracketed form, plus
 * code-point counting, splitting, sorting and uppercasing, hex conversion for byte arrays and a
 * linear string lookup. The code-point methods build on each other: sortedCodePoints sorts the
 * result of toCodePointArray, and toUpperCodePoint uses codePointToString and codePointCount.
 */
package fonts.keyboard.fontboard.stylish.input.inputmethod.common;

import java.util.Arrays;

/**
 * A class about strings.
 */
public final class StringUtils {
  /**
   * Shared zero-length result of toCodePointArray for empty input; it has no elements, so callers
   * cannot change it.
   */
  public static final int[] EMPTY_CODE_POINTS = {};

  /**
   * A helper class to generate string representations of arrays.
   *
   * @param <E> the type of the object to be stringized.
   */
  public static class Stringizer<E> {
    public static final String[] EMPTY_STRINGS = {};

    /**
     * Subclasses can override this to change how each element is rendered by both join methods.
     */
    public String stringize(final E element) {
      if (element == null) {
        return "null";
      }
      return element.toString();
    }

    public final String join(final E[] array) {
      final String[] strings;

      // A null array renders as "[]", the same as an empty one.
      if (array == null) {
        strings = EMPTY_STRINGS;
      } else {
        strings = new String[array.length];
        for (int i = 0; i < array.length; ++i) {
          strings[i] = stringize(array[i]);
        }
      }
      return Arrays.toString(strings);
    }

    public final String join(final E[] array, final String delimiter) {
      final String[] strings;

      if (array == null) {
        strings = EMPTY_STRINGS;
      } else {
        strings = new String[array.length];
        for (int i = 0; i < array.length; ++i) {
          strings[i] = stringize(array[i]);
        }
      }
      // A delimiter separates the elements inside brackets, so {"a","b"} with "|" gives "[a|b]"; a
      // null delimiter falls back to Arrays.toString, giving "[a, b]".
      if (delimiter == null) {
        return Arrays.toString(strings);
      } else {
        final StringBuilder s = new StringBuilder();
        for (int i = 0; i < strings.length; ++i) {
          s.append(i == 0 ? "[" : delimiter).append(strings[i]);
        }
        return strings.length == 0 ? "[]" : s + "]";
      }
    }
  }

  /**
   * Returns the sorted code points of a string.
   * @param string the string to sort.
   */
  public static int[] sortedCodePoints(final String string) {
    final int[] codePoints = toCodePointArray(string);
    // Sorting the shared empty array is harmless because it has no elements.
    Arrays.sort(codePoints);
    return codePoints;
  }

  /**
   * Count the number of code points in the given CharSequence.
   *
   * @param text the CharSequence where to count the number of code points.
   * @return the number of code points in the CharSequence.
   */
  public static int codePointCount(final CharSequence text) {
    if (isEmpty(text)) {
      return 0;
    }
    // A surrogate pair counts as one, so "a" plus one emoji outside the BMP gives 2 although
    // length() is 3.
    return Character.codePointCount(text, 0, text.length());
  }

  /**
   * Convert the given code point to uppercase if possible.
   *
   * Code points below 32 are returned unchanged; -15 is returned if the uppercase
   * form is not a single code point.
   *
   * @param codePoint the code point to convert.
   * @return the uppercase version of the code point.
   */
  public static int toUpperCodePoint(final int codePoint) {
    if (codePoint < 32) {
      return codePoint;
    }
    final String text = codePointToString(codePoint);
    // Uses the default locale: 'a' (97) gives "A" (65), while 'ß' gives "SS", two code points, so
    // the result is -15.
    final String upperText = text != null ? text.toUpperCase() : null;
    if (codePointCount(upperText) == 1) {
      return upperText.codePointAt(0);
    } else {
      return -15;
    }
  }

  /**
   * Utility method to check whether the {@link String} is empty
   * considering the case that the {@link CharSequence} can be null.
   *
   * @param string the {@link String} to examine.
   * @return false if the string is not null and not empty.
   */
  public static boolean isEmpty(final CharSequence string) {
    return (string == null) || (string.length() == 0);
  }

  /**
   * Utility method to return the string representation of the {@code byte[]}.
   *
   * @param bytes the byte array to convert to the string.
   * @return the string representation of the byte array.
   */
  public static String byteArrayToHexString(final byte[] bytes) {
    if (bytes == null || bytes.length == 0) {
      return "";
    }
    final StringBuilder builder = new StringBuilder();
    for (byte b : bytes) {
      // Masking with 0xff stops sign extension, so byte -1 becomes 255 and prints as "ff".
      builder.append(String.format("%02x", b & 0xff));
    }
    return builder.toString();
  }

  /**
   * Convert the hex string to the byte array.
   *
   * @param str The hex string to convert to the byte array.
   * @return The byte array made from the hex string.
   */
  public static byte[] hexStringToByteArray(final String str) {
    if (isEmpty(str)) {
      // Empty or null input yields null rather than an empty array.
      return null;
    }
    final int length = str.length();
    if (length % 2 != 0) {
      throw new NumberFormatException("Input hex string length must be an even number."
          + " Length = " + length);
    }
    final byte[] bytes = new byte[length / 2];
    for (int i = 0; i < length; i += 2) {
      // Each pair is the high nibble then the low nibble: "1f" gives (1 << 4) + 15 = 31.
      bytes[i / 2] = (byte)((Character.digit(str.charAt(i), 16) << 4)
          + Character.digit(str.charAt(i + 1), 16));
    }
    return bytes;
  }

  public static int[] toCodePointArray(final CharSequence charSequence) {
    final int length = charSequence.length();
    if (length <= 0) {
      return EMPTY_CODE_POINTS;
    }
    // The array is sized by code-point count, not chars, so the loop below fills it exactly.
    final int[] codePoints = new int[
        Character.codePointCount(charSequence, 0, length)];
    int destIndex = 0;
    for (int index = 0; index < length;) {
      final int codePoint = Character.codePointAt(charSequence, index);
      codePoints[destIndex] = codePoint;
      ++destIndex;
      // Advancing by charCount steps over both halves of a surrogate pair at once.
      index += Character.charCount(codePoint);
    }
    return codePoints;
  }

  public static String codePointToString(final int codePoint) {
    // BMP values fit in one char; supplementary ones need the two-char surrogate pair from
    // toChars.
    if (Character.charCount(codePoint) == 1) {
      return String.valueOf((char) codePoint);
    } else {
      return new String(Character.toChars(codePoint));
    }
  }

  public static boolean contains(final String srcString, final String[] strings) {
    for (String string : strings) {
      // equals is called on srcString, so null entries in strings simply fail to match, but
      // srcString itself must be non-null.
      if (srcString.equals(string)) {
        return true;
      }
    }
    return false;
  }
}
