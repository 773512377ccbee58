/*
 * Contract for elements that take part in key-path resolution and can receive a color filter tied
 * to a language entry.
 */
package animation;

import android.graphics.ColorFilter;

import language.LanguageEntry;

import java.util.ArrayList;

public interface KeyPathElement {
    void resolveKeyPath(KeyPath keyPath, int depth, ArrayList results, KeyPath partialKeyPath);

    void setColorFilter(ColorFilter colorFilter, LanguageEntry entry);
}
