/*
 * Static helpers for pseudo-random text. One draws a set of non-surrogate code points; the other
 * builds a word by picking from such a set. Both use a caller-supplied Random, so results repeat
 * for a given seed.
 */
package fonts.keyboard.fontboard.stylish.input.inputmethod.common;

import java.util.Random;

public class CodePointUtils {
  /**
   * we cannot instantiate this object.
   */
  private CodePointUtils() {
    // this utility class should not be instantiated.
  }

  /**
   * Generate the code point set for the pseudo-random string generation from a Random instance.
   *
   * @param size size of the code point set to be generated.
   * @param seed the Random instance.
   * @return code point set for the pseudo-random string generation
   */
  public static int[] generateCodePointSet(final int size, final Random seed) {
    final int codePoints[] = new int[size];
    // The index moves down only when a candidate is accepted, so rejected draws are retried until
    // every slot is filled.
    for (int i = size - 1; i >= 0; ) {
      final int codePointCandidate = Math.abs(seed.nextInt());
      // Math.abs(Integer.MIN_VALUE) stays negative, so that one value is discarded.
      if (codePointCandidate < 0) {
        continue;
      }
      // map whole Unicode code points.
      final int codePoint = codePointCandidate % (Character.MAX_CODE_POINT - 32) + 32;
      if (codePoint >= Character.MIN_SURROGATE && codePoint <= Character.MAX_SURROGATE) {
        continue;
      }
      codePoints[i] = codePoint;
      --i;
    }
    return codePoints;
  }

  /**
   * Generate a pseudo-random word from a Random instance.
   *
   * @param seed the Random instance.
   * @return a generated pseudo-random word.
   */
  public static String generateWord(final Random seed, final int[] options) {
    final StringBuilder builder = new StringBuilder();
    // The length is a running sum: the first step is 1 to 5 and seven more add 0 to 4 each, so
    // strLen is 1 to 33.
    final int seqIncrement1 = Math.abs(seed.nextInt()) % 5 + 1;
    final int seqIncrement2 = Math.abs(seed.nextInt()) % 5 + seqIncrement1;
    final int seqIncrement3 = Math.abs(seed.nextInt()) % 5 + seqIncrement2;
    final int seqIncrement4 = Math.abs(seed.nextInt()) % 5 + seqIncrement3;
    final int seqIncrement5 = Math.abs(seed.nextInt()) % 5 + seqIncrement4;
    final int seqIncrement6 = Math.abs(seed.nextInt()) % 5 + seqIncrement5;
    final int seqIncrement7 = Math.abs(seed.nextInt()) % 5 + seqIncrement6;
    final int strLen = Math.abs(seed.nextInt()) % 5 + seqIncrement7;
    // Create pseudo-random unicode string with the generated code points.
    while (builder.length() < strLen) {
      // Length counts chars, so a supplementary code point adds two and can overshoot strLen by
      // one; options must be non-empty.
      builder.appendCodePoint(options[Math.abs(seed.nextInt()) % options.length]);
    }
    return builder.toString();
  }
}
