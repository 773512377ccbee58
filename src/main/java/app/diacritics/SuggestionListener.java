/*
 * Suggestion strip callback that only holds the owning PanelController and declares no methods of
 * its own.
 */
package app.diacritics;

import fonts.keyboard.fontboard.stylish.input.inputmethod.latin.suggestions.SuggestionStripView;

public final class SuggestionListener implements SuggestionStripView.Callback {
    public final PanelController owner;

    public SuggestionListener(PanelController owner) {
        this.owner = owner;
    }
}
