/*
 * Converts text written in decorative fonts back to plain characters. convert copies the leading
 * plain run, then convertText walks the rest. When a font is known, convertText tries that font's
 * glyph strings first. Otherwise it copies plain runs and searches every non-Normal font at the
 * current index, appending the plain key for a match or one raw character for a miss.
 * findCharByText does the reverse lookup for one whole string.
 */
package app.diacritics;

import android.text.TextUtils;

import app.fonts.FontEmojiManager;
import fonts.keyboard.fontboard.stylish.input.data.FontShowBean;
import fonts.keyboard.fontboard.stylish.input.inputmethod.common.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public final class FontTextConverter {

    /**
     * Returns true for ASCII letters and digits, the listed whitespace and control characters, the
     * Cyrillic ranges 1040 to 1103, and ASCII punctuation from '!' to '~' except '(' and ')'.
     * Everything else, such as '(' or a non-ASCII glyph outside those ranges, returns false.
     */
    public static boolean isWordChar(char ch) {
        if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z') {
            return true;
        }
        if (ch >= '0' && ch <= '9') {
            return true;
        }
        // Whitespace and control separators are accepted as well
        if (ch != ' ' && ch != '\n' && ch != '\t' && ch != '\r' && ch != '\b' && ch != '\f') {
            // Cyrillic letters
            if (ch >= 1072 && ch <= 1103 || ch >= 1040 && ch <= 1071) {
                return true;
            }
            return ch >= '!' && ch < '(' || ch > ')' && ch <= '/' || ch >= ':' && ch <= '@'
                    || ch >= '[' && ch <= '`' || ch >= '{' && ch <= '~';
        }
        return true;
    }

    /**
     * Appends while both the current and the next character are word characters, with the end of
     * text counting as one. It returns the first index not appended; for "ab(" from 0 it appends
     * only 'a' and returns 1, leaving 'b' to the caller.
     */
    public static int collectWordChars(String text, StringBuffer buffer, int startIndex) {
        int i = startIndex;
        while (i < text.length()) {
            char ch = text.charAt(i);
            boolean isWord = isWordChar(ch);
            int nextIdx = i + 1;
            boolean isNextWord = nextIdx < text.length() ? isWordChar(text.charAt(nextIdx)) : true;
            if (isWord && isNextWord) {
                buffer.append(ch);
                i = nextIdx;
            } else {
                break;
            }
        }
        return i;
    }

    /**
     * Empty or whitespace-only text comes back unchanged. Both converters lock the class monitor,
     * so conversions run one at a time, and convert re-enters that lock when it calls convertText.
     */
    public static synchronized String convert(String text) {
        boolean isWhitespace = true;
        int textLength = StringUtils.codePointCount(text);
        int idx = 0;
        while (true) {
            if (idx >= textLength) {
                break;
            }
            if (!Character.isWhitespace(text.codePointAt(idx))) {
                isWhitespace = false;
                break;
            }
            idx++;
        }
        if (isWhitespace) {
            return text;
        }
        StringBuffer buffer = new StringBuffer();
        int startIdx = collectWordChars(text, buffer, 0);
        convertText(text, FontEmojiManager.Holder.INSTANCE.currentFont, buffer, startIdx);
        return buffer.toString();
    }

    /**
     * fontBean carries state between passes. Non-null means the last match came from that font, so
     * its entries are tried first. A miss clears it, and the next pass searches all fonts.
     */
    public static synchronized void convertText(String text, FontShowBean fontBean, StringBuffer buffer, int startIdx) {
        while (startIdx < text.length()) {
        boolean hasMatch = false;
        if (fontBean != null) {
            for (Map.Entry<Character, String> entry : fontBean.fontTextMap.entrySet()) {
                if (entry.getKey().charValue() == ' ') {
                    continue;
                }
                hasMatch = text.startsWith(entry.getValue(), startIdx);
                if (hasMatch) {
                    buffer.append(entry.getKey());
                    startIdx += entry.getValue().length();
                    break;
                }
            }
            if (hasMatch && startIdx < text.length()) {
                continue;
            }
            if (startIdx < text.length()) {
                fontBean = null;
            }
            continue;
        }
        startIdx = collectWordChars(text, buffer, startIdx);
        FontShowBean matchedFont = null;
        Character matchedKey = null;
        String matchedValue = null;
        for (FontShowBean candidate : FontEmojiManager.Holder.INSTANCE.fontBeans) {
            // Fonts named Normal and fonts without a map are never searched.
            if (candidate != null && candidate.fontTextMap != null && !candidate.font.name.equals("Normal")) {
                Map<Character, String> fontTextMap = candidate.fontTextMap;
                // Once a key is found, the remaining fonts skip their full scan and can only swap
                // in their value for that key. A two-char match can thus become a three-char one,
                // and startIdx then moves by 3.
                if (matchedKey != null && matchedValue != null) {
                    // Prefer a longer rendering of the same character from another font
                    String fontTextValue = fontTextMap.get(matchedKey);
                    if (!TextUtils.isEmpty(fontTextValue)
                            && fontTextValue.length() > matchedValue.length()
                            && fontTextValue.startsWith(matchedValue)
                            && text.startsWith(fontTextValue, startIdx)) {
                        matchedFont = candidate;
                        matchedValue = fontTextValue;
                    }
                    continue;
                }
                for (Map.Entry<Character, String> entry : fontTextMap.entrySet()) {
                    if (entry.getKey().charValue() == ' ') {
                        continue;
                    }
                    hasMatch = text.startsWith(entry.getValue(), startIdx);
                    if (hasMatch) {
                        matchedKey = entry.getKey();
                        matchedValue = entry.getValue();
                        matchedFont = candidate;
                        break;
                    }
                }
            }
        }
        if (hasMatch) {
            buffer.append(matchedKey);
            startIdx += matchedValue.length();
        }
        if (hasMatch && startIdx < text.length()) {
            fontBean = matchedFont;
        } else if (startIdx < text.length()) {
            buffer.append(text.charAt(startIdx));
            startIdx++;
            fontBean = null;
        }
        }
    }

    /**
     * Scans fonts in list order and returns the key of the first entry whose value equals the
     * builder's whole text. It returns null if nothing matches or the list is null.
     */
    public static final Character findCharByText(StringBuilder builder) {
        String text = builder.toString();
        ArrayList fontList = FontEmojiManager.Holder.INSTANCE.fontBeans;
        Character character = null;
        if (fontList != null) {
            int size = fontList.size();
            for (int i = 0; i < size; i++) {
                FontShowBean fontBean = (FontShowBean) fontList.get(i);
                if (fontBean != null) {
                    Map<Character, String> fontTextMap = fontBean.fontTextMap;
                    if (fontTextMap != null) {
                        for (Map.Entry<Character, String> entry : fontTextMap.entrySet()) {
                            if (TextUtils.equals(entry.getValue(), text)) {
                                character = entry.getKey();
                                break;
                            }
                        }
                    }
                }
                if (character != null) {
                    return character;
                }
            }
        }
        return character;
    }
}
