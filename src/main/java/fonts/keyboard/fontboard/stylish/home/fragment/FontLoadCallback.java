/*
 * Font listener tied to the home fragment. A key change marks the fragment as needing a refresh,
 * and a finished load refreshes the category adapter while the activity is still alive.
 */
package fonts.keyboard.fontboard.stylish.home.fragment;

import androidx.recyclerview.widget.RecyclerView;

import app.fonts.FontEmojiManager;
import fonts.keyboard.fontboard.stylish.common.utils.LifecycleUtils;

public final class FontLoadCallback extends FontEmojiManager.FontListener {

    public final HomeFragment fragment;

    public FontLoadCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onKeyChanged(String key) {
        // Only sets the flag; no view work happens at this point.
        fragment.needsRefresh = true;
    }

    @Override
    public final void onFinished() {
        HomeFragment fragment = this.fragment;
        if (LifecycleUtils.isActivityAlive(fragment.getActivity())) {
            RecyclerView.Adapter adapter = fragment.categoryAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
