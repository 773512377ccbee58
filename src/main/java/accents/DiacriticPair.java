package accents;

import java.util.List;

/** The long-press letters of one key: precomposed variants and the combining marks that build them. */
public final class DiacriticPair {
    public final List<String> variants;
    public final List<String> fallbacks;

    public DiacriticPair(List<String> variants, List<String> fallbacks) {
        this.variants = variants;
        this.fallbacks = fallbacks;
    }
}
