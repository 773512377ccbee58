/*
 * Holds a static table from accented-letter code points to a pair of a base code point and a
 * combining mark. composeAccent uses the table to render such a letter in a chosen font: it looks
 * up the base letter in the font by its offset from 'a' and appends the mark after the glyph it
 * gets back. The static initializer fills the table once, before any call can read it, and every
 * caller shares it.
 */
package app.diacritics;

import android.text.TextUtils;
import android.util.Pair;

import fonts.keyboard.fontboard.stylish.input.data.FontShowBean;
import textutil.TextBuilderHolder;

import java.util.LinkedHashMap;

public final class AccentTable {

    // Precomposed letter code point -> (base letter code point, combining mark)
    public static final LinkedHashMap accentMap;
    static {
        accentMap = new LinkedHashMap();
        accentMap.put(287, new Pair(103, "\u0306"));
        accentMap.put(487, new Pair(103, "\u030c"));
        accentMap.put(351, new Pair(115, "\u0327"));
        accentMap.put(232, new Pair(101, "\u0300"));
        accentMap.put(233, new Pair(101, "\u0301"));
        accentMap.put(234, new Pair(101, "\u0302"));
        accentMap.put(235, new Pair(101, "\u0308"));
        accentMap.put(275, new Pair(101, "\u0304"));
        accentMap.put(279, new Pair(101, "\u0307"));
        accentMap.put(255, new Pair(121, "\u0308"));
        accentMap.put(251, new Pair(117, "\u0302"));
        accentMap.put(252, new Pair(117, "\u0308"));
        accentMap.put(249, new Pair(117, "\u0300"));
        accentMap.put(250, new Pair(117, "\u0301"));
        accentMap.put(363, new Pair(117, "\u0304"));
        accentMap.put(238, new Pair(105, "\u0302"));
        accentMap.put(239, new Pair(105, "\u0308"));
        accentMap.put(237, new Pair(105, "\u0301"));
        accentMap.put(299, new Pair(105, "\u0304"));
        accentMap.put(303, new Pair(105, "\u0328"));
        accentMap.put(236, new Pair(105, "\u0300"));
        accentMap.put(244, new Pair(111, "\u0302"));
        accentMap.put(246, new Pair(111, "\u0308"));
        accentMap.put(242, new Pair(111, "\u0300"));
        accentMap.put(243, new Pair(111, "\u0301"));
        accentMap.put(333, new Pair(111, "\u0304"));
        accentMap.put(245, new Pair(111, "\u0303"));
        accentMap.put(224, new Pair(97, "\u0300"));
        accentMap.put(225, new Pair(97, "\u0301"));
        accentMap.put(226, new Pair(97, "\u0302"));
        accentMap.put(228, new Pair(97, "\u0308"));
        accentMap.put(227, new Pair(97, "\u0303"));
        accentMap.put(229, new Pair(97, "\u030a"));
        accentMap.put(257, new Pair(97, "\u0304"));
        accentMap.put(347, new Pair(115, "\u0301"));
        accentMap.put(353, new Pair(115, "\u030c"));
        accentMap.put(231, new Pair(99, "\u0327"));
        accentMap.put(263, new Pair(99, "\u0301"));
        accentMap.put(269, new Pair(99, "\u030c"));
        accentMap.put(241, new Pair(110, "\u0303"));
        accentMap.put(324, new Pair(110, "\u0301"));
        accentMap.put(382, new Pair(122, "\u030c"));
        accentMap.put(378, new Pair(122, "\u0301"));
        accentMap.put(380, new Pair(122, "\u0307"));
    }

    /**
     * Returns null when fontBean is null, when the code point has no entry, or when the font gives
     * an empty glyph. For example 233 maps to base 101, so index 101 - 97 = 4 and the uppercase
     * flag go to getFontText, and the mark from the pair is appended to the glyph it returns.
     */
    public static final String composeAccent(int codePoint, FontShowBean fontBean, boolean uppercase) {
        if (fontBean != null && accentMap.containsKey(codePoint)) {
            Pair entry = (Pair) accentMap.get(codePoint);
            if (entry != null) {
                String baseChar = fontBean.getFontText(((Integer) entry.first).intValue() - 'a', uppercase);
                if (!TextUtils.isEmpty(baseChar)) {
                    return TextBuilderHolder.start(baseChar).append((String) entry.second).toString();
                }
            }
        }
        return null;
    }
}
