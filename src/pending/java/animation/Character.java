/*
 * Value class for one glyph: its shape list, character, size, font family and style, hashed from
 * the character, style and family only.
 */
package animation;

import hashing.HashCodes;

import java.util.ArrayList;

public final class Character {
    public final char character;

    public final String fontFamily;

    public final double size;

    public final String style;
    public final ArrayList shapes;

    public Character(ArrayList shapeGroups, char ch, double size,
            String fontFamily, String style) {
        this.shapes = shapeGroups;
        this.character = ch;
        this.size = size;
        this.fontFamily = fontFamily;
        this.style = style;
    }

    /**
     * For 'A' (65) the first argument is 2015. The family's hash is then added, so a null
     * fontFamily throws NullPointerException; size and shapes never affect the hash.
     */
    public static int hashOf(char ch, String style, String fontFamily) {
        int hash = HashCodes.combine(ch * 31, 31, style);
        return fontFamily.hashCode() + hash;
    }

    @Override
    public final int hashCode() {
        return hashOf(character, style, fontFamily);
    }
}
