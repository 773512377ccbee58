/*
 * Finds views inside one tone-type list item on demand: index 0 yields the option container and
 * any other index the label TextView. Searching from the holder's itemView keeps each lookup
 * within that holder's own row.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.view.ViewGroup;
import android.widget.TextView;

import fonts.keyboard.fontboard.stylish.R;

import functions.ValueProvider;

public final class ToneTypeViewSupplier implements ValueProvider {
    public final ToneTypeAdapter.ToneViewHolder holder;
    public final int caseIndex;

    public ToneTypeViewSupplier(ToneTypeAdapter.ToneViewHolder holder, int caseIndex) {
        this.caseIndex = caseIndex;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return (ViewGroup) this.holder.itemView.findViewById(R.id.ll_tone_type_option);
            default:
                return (TextView) this.holder.itemView.findViewById(R.id.tv_tone_type);
        }
    }
}
