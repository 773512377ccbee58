package ad.parser;

import adchoices.AdChoicesAction;
import adchoices.AdChoicesListener;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemSelectionCallback;
import clicks.ClickHandler;
import fonts.keyboard.fontboard.stylish.ai.ToneTypeAdapter;
import fonts.keyboard.fontboard.stylish.ai.ToneTypeEntry;
import util.Logger;

import java.util.List;

/**
 * One listener class serves several targets; type chooses how owner and target are cast, so a
 * mismatched pair throws ClassCastException.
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
            case 0: {
                // The listener is held in a reference that may be emptied; a missing one is logged
                // and the click dropped.
                AdChoicesListener listener = (AdChoicesListener) ((com.my.target.n_2) owner).f.get();
                if (listener != null) {
                    listener.onActionClick((AdChoicesAction) target);
                } else {
                    Logger.log(null, "AdChoicesOptionsView: listener is null, can't call on action click.");
                    return;
                }
                return;
            }
            case 1: {
                com.my.target.A_2 handler = (com.my.target.A_2) owner;
                Context context = view.getContext();
                handler.a.f((TrackingStat) target, null, 1, context);
                return;
            }
            case 2: {
                CardPanel panel = (CardPanel) owner;
                // A click on the primary button is reported as 2; any other view in the panel as
                // 1.
                int i = view == panel.primaryButton ? 2 : 1;
                ((ClickHandler) target).handleClick(view, i);
                return;
            }
            case 3: {
                SliderPanel panel = (SliderPanel) owner;
                int i = view == panel.primaryButton ? 2 : 1;
                ((ClickHandler) target).handleClick(view, i);
                return;
            }
            default: {
                // NO_POSITION comes during an adapter change; such clicks are ignored.
                int adapterPosition = ((ToneTypeAdapter.ViewHolder) owner).getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    ToneTypeAdapter adapter = (ToneTypeAdapter) target;
                    List<ToneTypeEntry> list = adapter.items;
                    if (list != null) {
                        ToneTypeEntry item = list.get(adapterPosition);
                        // Clicking the already selected entry does nothing; otherwise the
                        // selection moves and both old and new rows are redrawn.
                        if (item != null && !item.isSelected) {
                            ToneTypeEntry oldSelected = adapter.selectedItem;
                            if (oldSelected != null) {
                                oldSelected.isSelected = false;
                                List<ToneTypeEntry> list2 = adapter.items;
                                // If the list is gone, NO_POSITION is passed to notifyItemChanged.
                                int position = list2 != null ? list2.indexOf(oldSelected) : RecyclerView.NO_POSITION;
                                adapter.notifyItemChanged(position);
                            }
                            item.isSelected = true;
                            adapter.selectedItem = item;
                            adapter.notifyItemChanged(adapterPosition);
                            ItemSelectionCallback callback = adapter.onItemSelected;
                            if (callback != null) {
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
