/*
 * FontEmojiManager refresher that re-runs HomeFragment.loadFonts by posting it to the fragment's
 * root layout.
 */
package fonts.keyboard.fontboard.stylish.home.fragment;

import app.fonts.FontEmojiManager;

public final class DataLoadedCallback implements FontEmojiManager.Refresher {

    public final HomeFragment fragment;

    public DataLoadedCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void refresh() {
        // Posting runs loadFonts on the view's UI thread after the current message. Any exception
        // it throws is dropped.
        fragment.rootLayout.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    HomeFragment fragment = DataLoadedCallback.this.fragment;
                    int defaultPosition = HomeFragment.DEFAULT_POSITION;
                    fragment.loadFonts();
                } catch (Exception e) {
                    return;
                }
            }
        });
    }
}
