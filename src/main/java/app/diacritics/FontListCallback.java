/*
 * Receives the loaded font list and builds the owning panel's horizontal font picker. It creates
 * and attaches a FontListAdapter and hooks a scroll listener that refreshes the panel. It
 * publishes the selected font as FontEmojiManager's current font, which FontTextConverter.convert
 * reads. Last, it posts a CallbackRunnable with the selected position onto the root view.
 */
package app.diacritics;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fonts.FontEmojiManager;
import app.fonts.picker.FontListAdapter;
import callbacks.ValueCallback;
import fonts.keyboard.fontboard.stylish.common.data.theme.ThemeModel;
import fonts.keyboard.fontboard.stylish.input.data.FontShowBean;
import listeners.FontSelectListener;

import java.util.List;

public final class FontListCallback implements ValueCallback {
    public final PanelController owner;

    public FontListCallback(PanelController owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object payload) {
        List fonts = (List) payload;
        PanelController panel = this.owner;
        try {
            RecyclerView fontRecycler = panel.fontRecyclerView;
            if (fontRecycler != null) {
                // Orientation 0 is horizontal. Nothing here runs when the panel has no font
                // RecyclerView.
                fontRecycler.setLayoutManager(new LinearLayoutManager(panel.context, 0, false));
                Context context = panel.context;
                ThemeModel themeModel = panel.themeModel;
                FontSelectListener fontSelectListener = new FontSelectListener(this, 16);
                FontListAdapter fontListAdapter = new FontListAdapter();
                fontListAdapter.selectedPosition = 0;
                fontListAdapter.fontList = fonts;
                fontListAdapter.listener = fontSelectListener;
                fontListAdapter.context = context;
                fontListAdapter.theme = themeModel;
                // selectedPosition is preset to 0 before findSelectedPosition runs, and the reads
                // below use whatever value it leaves.
                fontListAdapter.findSelectedPosition();
                panel.fontAdapter = fontListAdapter;
                panel.fontRecyclerView.setAdapter(fontListAdapter);
                panel.fontRecyclerView.addOnScrollListener(new PageScrollListener(this));
                FontListAdapter adapter = panel.fontAdapter;
                List<FontShowBean> fontList = adapter.fontList;
                // With an empty list, get(0) throws, and the catch below then skips every
                // remaining step.
                FontShowBean currentFont = fontList != null ? fontList.get(adapter.selectedPosition) : null;
                FontEmojiManager.Holder.INSTANCE.currentFont = currentFont;
                int selectedPosition = panel.fontAdapter.selectedPosition;
                View contentView = panel.rootView;
                if (contentView != null) {
                    contentView.post(new CallbackRunnable(panel, selectedPosition, 0));
                }
            }
        } catch (Exception e) {
        }
        // Always returns null; any exception during setup is dropped.
        return null;
    }
}
