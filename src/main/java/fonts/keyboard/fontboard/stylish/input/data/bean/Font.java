/*
 * Data holder for one font style: lowercase and uppercase replacement texts, display language,
 * extra symbol maps and related settings, read by FontShowBean.
 */
package fonts.keyboard.fontboard.stylish.input.data.bean;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * The font package information.
 */
@Keep
public class Font {
    /**
     * Font's name
     */
    public String fontName;

    public String name;

    public boolean isLowercase;

    /**
     * Lowercase symbols
     */
    public String[] lowercase;

    /**
     * Uppercase symbols
     */
    public String[] uppercase;

    /**
     * Symbol type
     */
    public String type;

    /**
     * Show language type
     */
    public String showLangType;

    /**
     * Maps a symbol type to key codes, each holding a two-element array of lowercase then
     * uppercase text.
     */
    public Map<String, Map<Integer, String[]>> moreSymbols;

    public String boardXml;

    public int minSdk;

    public int status;
}
