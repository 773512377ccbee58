/*
 * Builds a fixed, two-level lookup once, when the class is initialized, and exposes it through a
 * public static field. The static block creates one LinkedHashMap per language with buildMap, then
 * uses the same helper to place those maps under language codes, so both levels iterate in the
 * order written here. The maps stay ordinary mutable LinkedHashMaps. Several codes share one inner
 * map, so a change made through one of those codes shows under all of them.
 */
package app.diacritics;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import accents.DiacriticPair;
import model.LanguageEntry;

/**
 * Holds no instance state. The only data is the static field, which the static block fills during
 * class initialization, before any caller can read it.
 */
public final class DiacriticMaps {
    // Language code -> (base letter -> accented variants and their combining marks)
    public static final LinkedHashMap variantsByLanguage;

    static {
        // One immutable empty list is reused as the mark list for rows that carry no separate
        // combining mark: 'l' to "ł", 'd' to "đ", the Cyrillic second row, and the French 'ö' and
        // 'ä' rows.
        List<String> emptyList = Collections.emptyList();
        // These boxed Character locals are reused as keys across every language map. Less frequent
        // letters such as 'y', 'z', 'n' and 'g' are written inline as char literals instead.
        Character eChar = 'e';
        Character uChar = 'u';
        Character iChar = 'i';
        Character oChar = 'o';
        Character aChar = 'a';
        Character sChar = 's';
        Character cChar = 'c';

        // English is the widest Latin table, with eleven keys inserted as e, y, u, i, o, a, s, l,
        // z, c, n. That insertion order is the order a caller sees when iterating this map.
        LinkedHashMap englishMap = buildMap(
                new LanguageEntry(16, eChar, new DiacriticPair(Arrays.asList("è", "é", "ê", "ë", "ē", "ė", "ę"), Arrays.asList("\u0300", "\u0301", "\u0302", "\u0308", "\u0304", "\u0307", "\u0328"))),
                new LanguageEntry(16, 'y', new DiacriticPair(Arrays.asList("ÿ"), Collections.singletonList("\u0308"))),
                new LanguageEntry(16, uChar, new DiacriticPair(Arrays.asList("û", "ü", "ù", "ú", "ū"), Arrays.asList("\u0302", "\u0308", "\u0300", "\u0301", "\u0304"))),
                new LanguageEntry(16, iChar, new DiacriticPair(Arrays.asList("î", "ï", "í", "ī", "į", "ì"), Arrays.asList("\u0302", "\u0308", "\u0301", "\u0304", "\u0328", "\u0300"))),
                new LanguageEntry(16, oChar, new DiacriticPair(Arrays.asList("ô", "ö", "ò", "ó", "œ", "ø", "ō", "õ"), Arrays.asList("\u0302", "\u0308", "\u0300", "\u0301", "\u0304", "\u0303"))),
                new LanguageEntry(16, aChar, new DiacriticPair(Arrays.asList("à", "á", "â", "ä", "æ", "ã", "å", "ā"), Arrays.asList("\u0300", "\u0301", "\u0302", "\u0308", "\u0303", "\u030a", "\u0304"))),
                new LanguageEntry(16, sChar, new DiacriticPair(Arrays.asList("ś", "š", "ß"), Arrays.asList("\u0301", "\u030c"))),
                new LanguageEntry(16, 'l', new DiacriticPair(Arrays.asList("ł"), emptyList)),
                new LanguageEntry(16, 'z', new DiacriticPair(Arrays.asList("ž", "ź", "ż"), Arrays.asList("\u030c", "\u0301", "\u0307"))),
                new LanguageEntry(16, cChar, new DiacriticPair(Arrays.asList("ç", "ć", "č"), Arrays.asList("\u0327", "\u0301", "\u030c"))),
                new LanguageEntry(16, 'n', new DiacriticPair(Arrays.asList("ñ", "ń"), Arrays.asList("\u0303", "\u0301")))
        );

        // Uses the English rows, except that 'e' drops its last variant and its last mark and
        // there are no 'l' or 'z' rows. That leaves nine keys.
        LinkedHashMap germanMap = buildMap(
                new LanguageEntry(16, eChar, new DiacriticPair(Arrays.asList("è", "é", "ê", "ë", "ē", "ė"), Arrays.asList("\u0300", "\u0301", "\u0302", "\u0308", "\u0304", "\u0307"))),
                new LanguageEntry(16, 'y', new DiacriticPair(Arrays.asList("ÿ"), Collections.singletonList("\u0308"))),
                new LanguageEntry(16, uChar, new DiacriticPair(Arrays.asList("û", "ü", "ù", "ú", "ū"), Arrays.asList("\u0302", "\u0308", "\u0300", "\u0301", "\u0304"))),
                new LanguageEntry(16, iChar, new DiacriticPair(Arrays.asList("î", "ï", "í", "ī", "į", "ì"), Arrays.asList("\u0302", "\u0308", "\u0301", "\u0304", "\u0328", "\u0300"))),
                new LanguageEntry(16, oChar, new DiacriticPair(Arrays.asList("ô", "ö", "ò", "ó", "œ", "ø", "ō", "õ"), Arrays.asList("\u0302", "\u0308", "\u0300", "\u0301", "\u0304", "\u0303"))),
                new LanguageEntry(16, aChar, new DiacriticPair(Arrays.asList("à", "á", "â", "ä", "æ", "ã", "å", "ā"), Arrays.asList("\u0300", "\u0301", "\u0302", "\u0308", "\u0303", "\u030a", "\u0304"))),
                new LanguageEntry(16, sChar, new DiacriticPair(Arrays.asList("ś", "š", "ß"), Arrays.asList("\u0301", "\u030c"))),
                new LanguageEntry(16, cChar, new DiacriticPair(Arrays.asList("ç", "ć", "č"), Arrays.asList("\u0327", "\u0301", "\u030c"))),
                new LanguageEntry(16, 'n', new DiacriticPair(Arrays.asList("ñ", "ń"), Arrays.asList("\u0303", "\u0301")))
        );

        // Differs from English in four ways: there are no 'y', 'l' or 'z' rows, 's' is narrowed to
        // the single variant "š" with one mark, and a 'd' row with no marks is added. That gives
        // nine keys.
        LinkedHashMap spanishMap = buildMap(
                new LanguageEntry(16, eChar, new DiacriticPair(Arrays.asList("è", "é", "ê", "ë", "ē", "ė", "ę"), Arrays.asList("\u0300", "\u0301", "\u0302", "\u0308", "\u0304", "\u0307", "\u0328"))),
                new LanguageEntry(16, uChar, new DiacriticPair(Arrays.asList("û", "ü", "ù", "ú", "ū"), Arrays.asList("\u0302", "\u0308", "\u0300", "\u0301", "\u0304"))),
                new LanguageEntry(16, iChar, new DiacriticPair(Arrays.asList("î", "ï", "í", "ī", "į", "ì"), Arrays.asList("\u0302", "\u0308", "\u0301", "\u0304", "\u0328", "\u0300"))),
                new LanguageEntry(16, oChar, new DiacriticPair(Arrays.asList("ô", "ö", "ò", "ó", "œ", "ø", "ō", "õ"), Arrays.asList("\u0302", "\u0308", "\u0300", "\u0301", "\u0304", "\u0303"))),
                new LanguageEntry(16, aChar, new DiacriticPair(Arrays.asList("à", "á", "â", "ä", "æ", "ã", "å", "ā"), Arrays.asList("\u0300", "\u0301", "\u0302", "\u0308", "\u0303", "\u030a", "\u0304"))),
                new LanguageEntry(16, sChar, new DiacriticPair(Arrays.asList("š"), Collections.singletonList("\u030c"))),
                new LanguageEntry(16, 'd', new DiacriticPair(Arrays.asList("đ"), emptyList)),
                new LanguageEntry(16, cChar, new DiacriticPair(Arrays.asList("ç", "ć", "č"), Arrays.asList("\u0327", "\u0301", "\u030c"))),
                new LanguageEntry(16, 'n', new DiacriticPair(Arrays.asList("ñ", "ń"), Arrays.asList("\u0303", "\u0301")))
        );

        // The variant lists here are written in a different order from the other maps, while each
        // mark list keeps its usual order. List order is preserved, so callers see exactly this
        // sequence. There are ten keys. The last two are already accented letters, and each of
        // their lists starts with the key itself.
        LinkedHashMap frenchMap = buildMap(
                new LanguageEntry(16, eChar, new DiacriticPair(Arrays.asList("ė", "ę", "ē", "ê", "é", "è", "ë"), Arrays.asList("\u0300", "\u0301", "\u0302", "\u0308", "\u0304", "\u0307", "\u0328"))),
                new LanguageEntry(16, 'y', new DiacriticPair(Arrays.asList("ÿ"), Collections.singletonList("\u0308"))),
                new LanguageEntry(16, uChar, new DiacriticPair(Arrays.asList("ū", "ü", "ú", "ù", "û"), Arrays.asList("\u0302", "\u0308", "\u0300", "\u0301", "\u0304"))),
                new LanguageEntry(16, iChar, new DiacriticPair(Arrays.asList("ī", "í", "į", "ì", "ï", "î"), Arrays.asList("\u0302", "\u0308", "\u0301", "\u0304", "\u0328", "\u0300"))),
                new LanguageEntry(16, oChar, new DiacriticPair(Arrays.asList("ō", "ø", "õ", "ó", "ò", "ö", "œ", "ô"), Arrays.asList("\u0302", "\u0308", "\u0300", "\u0301", "\u0304", "\u0303"))),
                new LanguageEntry(16, aChar, new DiacriticPair(Arrays.asList("ä", "ã", "å", "ā", "à", "â", "æ", "á"), Arrays.asList("\u0300", "\u0301", "\u0302", "\u0308", "\u0303", "\u030a", "\u0304"))),
                new LanguageEntry(16, cChar, new DiacriticPair(Arrays.asList("č", "ç", "ć"), Arrays.asList("\u0327", "\u0301", "\u030c"))),
                new LanguageEntry(16, 'n', new DiacriticPair(Arrays.asList("ñ", "ń"), Arrays.asList("\u0303", "\u0301"))),
                new LanguageEntry(16, 'ö', new DiacriticPair(Arrays.asList("ö", "ø"), emptyList)),
                new LanguageEntry(16, 'ä', new DiacriticPair(Arrays.asList("ä", "æ"), emptyList))
        );

        // Seven keys (e, u, i, o, a, s and c), with the same lists as English. There are no 'y',
        // 'l', 'z' or 'n' rows.
        LinkedHashMap italianMap = buildMap(
                new LanguageEntry(16, eChar, new DiacriticPair(Arrays.asList("è", "é", "ê", "ë", "ē", "ė", "ę"), Arrays.asList("\u0300", "\u0301", "\u0302", "\u0308", "\u0304", "\u0307", "\u0328"))),
                new LanguageEntry(16, uChar, new DiacriticPair(Arrays.asList("û", "ü", "ù", "ú", "ū"), Arrays.asList("\u0302", "\u0308", "\u0300", "\u0301", "\u0304"))),
                new LanguageEntry(16, iChar, new DiacriticPair(Arrays.asList("î", "ï", "í", "ī", "į", "ì"), Arrays.asList("\u0302", "\u0308", "\u0301", "\u0304", "\u0328", "\u0300"))),
                new LanguageEntry(16, oChar, new DiacriticPair(Arrays.asList("ô", "ö", "ò", "ó", "œ", "ø", "ō", "õ"), Arrays.asList("\u0302", "\u0308", "\u0300", "\u0301", "\u0304", "\u0303"))),
                new LanguageEntry(16, aChar, new DiacriticPair(Arrays.asList("à", "á", "â", "ä", "æ", "ã", "å", "ā"), Arrays.asList("\u0300", "\u0301", "\u0302", "\u0308", "\u0303", "\u030a", "\u0304"))),
                new LanguageEntry(16, sChar, new DiacriticPair(Arrays.asList("ś", "š", "ß"), Arrays.asList("\u0301", "\u030c"))),
                new LanguageEntry(16, cChar, new DiacriticPair(Arrays.asList("ç", "ć", "č"), Arrays.asList("\u0327", "\u0301", "\u030c")))
        );

        // Extends two English rows: 'a' gains "ą" with the combining ogonek U+0328, and 's' gains
        // "ş" with the combining cedilla U+0327. The 'y', 'u' and 'i' rows are left out, giving
        // eight keys.
        LinkedHashMap polishMap = buildMap(
                new LanguageEntry(16, eChar, new DiacriticPair(Arrays.asList("è", "é", "ê", "ë", "ē", "ė", "ę"), Arrays.asList("\u0300", "\u0301", "\u0302", "\u0308", "\u0304", "\u0307", "\u0328"))),
                new LanguageEntry(16, oChar, new DiacriticPair(Arrays.asList("ô", "ö", "ò", "ó", "œ", "ø", "ō", "õ"), Arrays.asList("\u0302", "\u0308", "\u0300", "\u0301", "\u0304", "\u0303"))),
                new LanguageEntry(16, aChar, new DiacriticPair(Arrays.asList("à", "á", "â", "ä", "æ", "ã", "å", "ā", "ą"), Arrays.asList("\u0300", "\u0301", "\u0302", "\u0308", "\u0303", "\u030a", "\u0304", "\u0328"))),
                new LanguageEntry(16, sChar, new DiacriticPair(Arrays.asList("ś", "š", "ß", "ş"), Arrays.asList("\u0301", "\u030c", "\u0327"))),
                new LanguageEntry(16, 'l', new DiacriticPair(Arrays.asList("ł"), emptyList)),
                new LanguageEntry(16, 'z', new DiacriticPair(Arrays.asList("ž", "ź", "ż"), Arrays.asList("\u030c", "\u0301", "\u0307"))),
                new LanguageEntry(16, cChar, new DiacriticPair(Arrays.asList("ç", "ć", "č"), Arrays.asList("\u0327", "\u0301", "\u030c"))),
                new LanguageEntry(16, 'n', new DiacriticPair(Arrays.asList("ñ", "ń"), Arrays.asList("\u0303", "\u0301")))
        );

        // Seven keys, matching English for e, u, i, a, c and n. In the 'o' row, "œ" moves to the
        // end of the variant list. There are no 'y', 's', 'l' or 'z' rows.
        LinkedHashMap portugueseMap = buildMap(
                new LanguageEntry(16, eChar, new DiacriticPair(Arrays.asList("è", "é", "ê", "ë", "ē", "ė", "ę"), Arrays.asList("\u0300", "\u0301", "\u0302", "\u0308", "\u0304", "\u0307", "\u0328"))),
                new LanguageEntry(16, uChar, new DiacriticPair(Arrays.asList("û", "ü", "ù", "ú", "ū"), Arrays.asList("\u0302", "\u0308", "\u0300", "\u0301", "\u0304"))),
                new LanguageEntry(16, iChar, new DiacriticPair(Arrays.asList("î", "ï", "í", "ī", "į", "ì"), Arrays.asList("\u0302", "\u0308", "\u0301", "\u0304", "\u0328", "\u0300"))),
                new LanguageEntry(16, oChar, new DiacriticPair(Arrays.asList("ô", "ö", "ò", "ó", "ø", "ō", "õ", "œ"), Arrays.asList("\u0302", "\u0308", "\u0300", "\u0301", "\u0304", "\u0303"))),
                new LanguageEntry(16, aChar, new DiacriticPair(Arrays.asList("à", "á", "â", "ä", "æ", "ã", "å", "ā"), Arrays.asList("\u0300", "\u0301", "\u0302", "\u0308", "\u0303", "\u030a", "\u0304"))),
                new LanguageEntry(16, cChar, new DiacriticPair(Arrays.asList("ç", "ć", "č"), Arrays.asList("\u0327", "\u0301", "\u030c"))),
                new LanguageEntry(16, 'n', new DiacriticPair(Arrays.asList("ñ", "ń"), Arrays.asList("\u0303", "\u0301")))
        );

        // Only two keys, both Cyrillic letters written as Unicode escapes. The first has one
        // variant with the combining diaeresis U+0308; the second has one variant and no mark.
        LinkedHashMap russianMap = buildMap(
                new LanguageEntry(16, '\u0435', new DiacriticPair(Arrays.asList("\u0451"), Arrays.asList("\u0308"))),
                new LanguageEntry(16, '\u044c', new DiacriticPair(Arrays.asList("\u044a"), emptyList))
        );

        // The Turkish entry narrows 'a' to "â", and adds 'y'
        // and 'g'. Its key order also differs from the other languages, with 'o' placed after 'c'.
        LinkedHashMap turkishMap = buildMap(
                new LanguageEntry(16, uChar, new DiacriticPair(Arrays.asList("û", "ü", "ù", "ú", "ū"), Arrays.asList("\u0302", "\u0308", "\u0300", "\u0301", "\u0304"))),
                new LanguageEntry(16, iChar, new DiacriticPair(Arrays.asList("î", "ï", "í", "ī", "į", "ì"), Arrays.asList("\u0302", "\u0308", "\u0301", "\u0304", "\u0328", "\u0300"))),
                new LanguageEntry(16, aChar, new DiacriticPair(Arrays.asList("â"), Collections.singletonList("\u0302"))),
                new LanguageEntry(16, sChar, new DiacriticPair(Arrays.asList("ś", "š", "ß", "ş"), Arrays.asList("\u0301", "\u030c", "\u0327"))),
                new LanguageEntry(16, 'z', new DiacriticPair(Arrays.asList("ž"), Arrays.asList("\u030c"))),
                new LanguageEntry(16, cChar, new DiacriticPair(Arrays.asList("ç", "ć", "č"), Arrays.asList("\u0327", "\u0301", "\u030c"))),
                new LanguageEntry(16, oChar, new DiacriticPair(Arrays.asList("ô", "ö", "ò", "ó", "œ", "ø", "ō", "õ"), Arrays.asList("\u0302", "\u0308", "\u0300", "\u0301", "\u0304", "\u0303"))),
                new LanguageEntry(16, 'y', new DiacriticPair(Arrays.asList("ý"), Arrays.asList("\u0301"))),
                new LanguageEntry(16, 'g', new DiacriticPair(Arrays.asList("ğ"), Arrays.asList("\u0306")))
        );

        // Twelve codes point to nine distinct inner maps, because "en", "ms", "my" and "in" all
        // receive the same englishMap instance. For example, a put made after get("in") also shows
        // under "en", "ms" and "my". Codes are stored exactly as written, so a lookup with any
        // other spelling or case misses and LinkedHashMap.get returns null.
        variantsByLanguage = buildMap(
                new LanguageEntry(16, "en", englishMap),
                new LanguageEntry(16, "fr", frenchMap),
                new LanguageEntry(16, "de", germanMap),
                new LanguageEntry(16, "es", spanishMap),
                new LanguageEntry(16, "it", italianMap),
                new LanguageEntry(16, "ms", englishMap),
                new LanguageEntry(16, "my", englishMap),
                new LanguageEntry(16, "pl", polishMap),
                new LanguageEntry(16, "pt", portugueseMap),
                new LanguageEntry(16, "ru", russianMap),
                new LanguageEntry(16, "tr", turkishMap),
                new LanguageEntry(16, "in", englishMap)
        );
    }

    /**
     * Puts each entry's key and value into a new LinkedHashMap in argument order, so iteration
     * follows the order written at the call site. If a key repeats, the later value replaces the
     * earlier one, but the key keeps its first position. Each call returns a new map.
     */
    @SafeVarargs
    public static LinkedHashMap buildMap(LanguageEntry... entries) {
        // Calling with no arguments returns a fresh empty map, the same result the loop would
        // give. Passing a null array instead fails here with a NullPointerException.
        if (entries.length <= 0) {
            return new LinkedHashMap<>();
        }

        LinkedHashMap map = new LinkedHashMap<>();
        for (LanguageEntry entry : entries) {
            // put stores the reference held in entry.value without copying it here, so an inner
            // map passed in stays the same object inside the result.
            map.put(entry.key, entry.value);
        }
        return map;
    }
}
