/*
 * Handles a click on a tone row in a RecyclerView by moving the single selection from the
 * previously selected ToneTypeEntry to the clicked one, redrawing both rows and reporting the
 * choice to the adapter's callback. The switch has only a default branch, so every type value
 * takes this path. Owner must therefore be the row's view holder and target its adapter. Selection
 * is held in two places that are updated together: each entry's selected flag and the adapter's
 * selected tone.
 */
package ad.parser;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import fonts.keyboard.fontboard.stylish.ai.ToneTypeAdapter;
import fonts.keyboard.fontboard.stylish.ai.ToneTypeEntry;

import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * One listener class serves several targets; type chooses how owner and target are cast, so a
 * mismatched pair throws ClassCastException. Types 0 to 3 served ad-SDK views that are not in
 * this build, and are cut; type 4 (ToneTypeAdapter) is the tone row click.
 */
public final class DispatchClickListener implements View.OnClickListener {

    public final int type;
    public final Object owner;
    public final Object target;

    public DispatchClickListener(int type, Object owner, Object target) {
        this.type = type;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            default: {
                // The holder reports NO_POSITION while it is not bound to a current row, and the
                // click is then ignored.
                int adapterPosition = ((ToneTypeAdapter.ToneViewHolder) owner).getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    ToneTypeAdapter adapter = (ToneTypeAdapter) target;
                    List<ToneTypeEntry> list = adapter.getTones();
                    if (list != null) {
                        ToneTypeEntry item = list.get(adapterPosition);
                        // A click on a row that is already selected changes nothing and does not
                        // fire the callback.
                        if (item != null && !item.isSelected()) {
                            ToneTypeEntry oldSelected = adapter.getSelectedTone();
                            if (oldSelected != null) {
                                oldSelected.setSelected(false);
                                List<ToneTypeEntry> list2 = adapter.getTones();
                                // The old entry's row is found with indexOf in the current list so
                                // that row can be redrawn unselected.
                                int position = list2 != null ? list2.indexOf(oldSelected) : RecyclerView.NO_POSITION;
                                adapter.notifyItemChanged(position);
                            }
                            item.setSelected(true);
                            adapter.setSelectedTone(item);
                            adapter.notifyItemChanged(adapterPosition);
                            Function2<ToneTypeEntry, Integer, Object> callback = adapter.getOnToneSelected();
                            if (callback != null) {
                                // The callback receives the entry and its row position, and runs
                                // only after the adapter state is updated and both redraws are
                                // requested.
                                callback.invoke(item, adapterPosition);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
