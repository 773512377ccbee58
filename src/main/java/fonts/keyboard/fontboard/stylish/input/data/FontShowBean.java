/*
 * Display model for one font style. Built from a Font, it fills a character-to-text map from the
 * font's lowercase and uppercase arrays, keyed by a Latin or Russian key set, and can merge extra
 * symbol maps into it. getFontText and the symbol lookups read the Font directly, so they work
 * even without the map.
 */
package fonts.keyboard.fontboard.stylish.input.data;

import android.text.TextUtils;

import androidx.annotation.Keep;

import fonts.keyboard.fontboard.stylish.input.CharSets;
import fonts.keyboard.fontboard.stylish.input.data.bean.Font;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

@Keep
public class FontShowBean
{
    // fields
    public boolean selected;

    public int showType;

    public boolean isVip;

    public String content;

    public boolean isFavorite;

    public boolean isPlayUnlockAnim;

    public boolean isPlayUnlockAnimForKeyboard;

    /**
     * Font key-text map
     */
    public Map<Character, String> fontTextMap;

    public Font font;

    // constructors
    public FontShowBean() {
        showType = 0;
    }

    public FontShowBean(Font font) {
        showType = 0;
        this.font = font;
        // Only this constructor fills fontTextMap; the no-argument one leaves it null until
        // addMoreSymbolTextMap runs.
        initFontTextMap();
    }

    /**
     * Looks the key up by index in the font arrays; a missing font, a negative key or an
     * out-of-range index (caught) all give the empty string.
     */
    public String getFontText(int key, boolean isUpper) {
        try {
            if (font != null) {
                if (key < 0) {
                    return "";
                }

                // Fonts without uppercase forms reuse the lowercase entry for shifted keys.
                if (isUpper && font.uppercase == null) {
                    return font.lowercase[key];
                } else {
                    return isUpper ? font.uppercase[key] : font.lowercase[key];
                }
            }
        } catch (Exception exception) { }
        return "";
    }

    public void addMoreSymbolTextMap(String symbolType) {
        if (font.moreSymbols != null) {
            // The type is lower-cased here, unlike in getSymbolByCodeAndLanguageForMore, which
            // looks it up as given; font must already be set.
            Map<Integer, String[]> symbolTextMap = font.moreSymbols.get(symbolType.toLowerCase(Locale.ENGLISH));
            if (symbolTextMap != null) {
                if (fontTextMap == null) {
                    fontTextMap = new LinkedHashMap<>();
                }

                for (Integer code : symbolTextMap.keySet()) {
                    // The 'i' key is skipped
                    if (code != 105) {
                        String textArr[] = symbolTextMap.get(code);
                        // Each entry must be a two-element array of lowercase then uppercase text;
                        // other lengths are skipped.
                        if (textArr != null && textArr.length == 2) {
                            int key = Character.toLowerCase(code);
                            int upperCaseKey = Character.toUpperCase(code);
                            fontTextMap.put((char) key, textArr[0]);
                            // Both case forms of the code become keys, overwriting any letter
                            // entries already in the map.
                            fontTextMap.put((char) upperCaseKey, textArr[1]);
                        }
                    }
                }
            }
        }
    }

    private void initFontTextMap() {
        if (font != null) {
            // Lowercase entries go in before uppercase, so the LinkedHashMap iterates them in that
            // order.
            addLetterTextMap();
            addUppercaseTextMap();
        }
    }

    private void addUppercaseTextMap() {
        String uppercaseArr[] = font.uppercase;
        // Without uppercase forms, uppercase keys map to the lowercase text.
        if (uppercaseArr == null) {
            uppercaseArr = font.lowercase;
        }

        if (uppercaseArr != null) {
            char keyArr[] = obtainCharArray(true);

            if (fontTextMap == null) {
                fontTextMap = new LinkedHashMap<>();
            }

            // Assumes the key set is at least as long as the text array; index i pairs key i with
            // text i.
            for (int i = 0, length = uppercaseArr.length; i < length; i++) {
                fontTextMap.put(keyArr[i], uppercaseArr[i]);
            }
        }
    }

    private void addLetterTextMap() {
        String letterArr[] = font.lowercase;
        if (letterArr != null) {
            char keyArr[] = obtainCharArray(false);

            if (fontTextMap == null) {
                fontTextMap = new LinkedHashMap<>();
            }

            for (int i = 0, length = letterArr.length; i < length; i++) {
                fontTextMap.put(keyArr[i], letterArr[i]);
            }
        }
    }

    private char[] obtainCharArray(boolean isUpperCase) {
        char charArr[];
        // Only an exact "russian" value selects the Russian key sets; anything else, including
        // null, uses the Latin ones.
        if (!TextUtils.isEmpty(font.showLangType) && TextUtils.equals(font.showLangType, "russian"))
        {
            charArr = isUpperCase ? CharSets.RUSSIAN_UPPERCASE : CharSets.RUSSIAN_LOWERCASE;
        }
        else
        {
            charArr = isUpperCase ? CharSets.UPPERCASE : CharSets.LOWERCASE;
        }
        return charArr;
    }

    /**
     * Returns element 0 or 1 of the two-element entry for key, or null when the font, type, entry
     * or a two-element array is missing.
     */
    public String getSymbolByCodeAndLanguageForMore(String symbolType, int key, boolean uppercase) {
        if (font != null && font.moreSymbols != null && font.moreSymbols.containsKey(symbolType)) {
            Map<Integer, String[]> map = font.moreSymbols.get(symbolType);
            if (map != null && map.containsKey(key)) {
                String textArr[] = map.get(key);
                if (textArr != null && textArr.length == 2) {
                    return uppercase ? textArr[1] : textArr[0];
                }
            }
        }
        return null;
    }

    public String getSymbolByCodeAndLanguageForMore(String symbolType, int key) {
        // The uppercase form is tried first: key 'a' looks up 'A' and takes element 1, then falls
        // back to 'a' and takes element 0.
        String symbol = getSymbolByCodeAndLanguageForMore(symbolType, Character.toUpperCase(key), true);
        if (!TextUtils.isEmpty(symbol)) {
            return symbol;
        }

        return getSymbolByCodeAndLanguageForMore(symbolType, Character.toLowerCase(key), false);
    }
}
