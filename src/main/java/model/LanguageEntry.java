package model;

/** One key/value pair of a DiacriticMaps table (a language code or a letter, and its value). */
public final class LanguageEntry {
    public final int flags;
    public final Object key;
    public final Object value;

    public LanguageEntry(int flags, Object key, Object value) {
        this.flags = flags;
        this.key = key;
        this.value = value;
    }
}
