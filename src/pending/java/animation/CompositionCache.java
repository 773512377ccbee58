/*
 * Process-wide single instance holding compositions keyed by string, in a collection constructed
 * with 20.
 */
package animation;

import androidx.collection.h_2;

public final class CompositionCache {
    public static final CompositionCache instance = new CompositionCache();
    public final h_2<String, com.airbnb.lottie.e> compositions = new h_2<>(20);
}
