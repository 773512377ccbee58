/*
 * Produces objects for a GrammarReviseActivity on demand, with the index fixed at construction
 * selecting the branch. Most branches look up a view by id, one shows a toast, and one builds a
 * spacing decoration. Each invoke repeats its work: branch 2 builds a new decoration and branch 1
 * shows another toast on every call.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import fonts.keyboard.fontboard.stylish.R;

import functions.ValueProvider;

import java.util.ArrayList;

public final class GrammarReviseViewSupplier implements ValueProvider {
    public final GrammarReviseActivity activity;
    public final int caseIndex;

    public GrammarReviseViewSupplier(GrammarReviseActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        GrammarReviseActivity grammarReviseActivity = this.activity;
        switch (i) {
            case 0: {
                ArrayList<GrammarChangeEntry> entries = GrammarReviseActivity.pendingEntries;
                return (RecyclerView) grammarReviseActivity.findViewById(R.id.rv_correction_cards);
            }
            case 1: {
                ArrayList<GrammarChangeEntry> entries = GrammarReviseActivity.pendingEntries;
                // Branch 1 is an action rather than a lookup: it shows a short toast from a string
                // resource and returns kotlin.Unit as its value.
                Toast.makeText(grammarReviseActivity, 2132017283, Toast.LENGTH_SHORT).show();
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                ArrayList<GrammarChangeEntry> entries = GrammarReviseActivity.pendingEntries;
                // getDimensionPixelSize converts the dimension to whole pixels, so a 6dp resource
                // on a density-2.0 screen gives 12.
                return new EdgeSpacingDecoration(grammarReviseActivity, grammarReviseActivity.getResources().getDimensionPixelSize(R.dimen.dp_6));
            }
            case 3: {
                ArrayList<GrammarChangeEntry> entries = GrammarReviseActivity.pendingEntries;
                return grammarReviseActivity.findViewById(R.id.view_bottom_sheet);
            }
            case 4: {
                ArrayList<GrammarChangeEntry> entries = GrammarReviseActivity.pendingEntries;
                // Returns null if the activity's layout has no view with this id, and throws
                // ClassCastException if that view is not a TextView.
                return (TextView) grammarReviseActivity.findViewById(R.id.floating_revise_count_tv);
            }
            default: {
                ArrayList<GrammarChangeEntry> entries = GrammarReviseActivity.pendingEntries;
                return (NestedScrollView) grammarReviseActivity.findViewById(R.id.nsv_revise_content);
            }
        }
    }
}
