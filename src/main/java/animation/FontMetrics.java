/*
 * Immutable record of a font's name, size and ascent, each set once in the constructor.
 */
package animation;

public final class FontMetrics {
    public final String name;
    public final float size;
    public final float ascent;

    public FontMetrics(String name, float size, float ascent) {
        this.name = name;
        this.ascent = ascent;
        this.size = size;
    }
}
