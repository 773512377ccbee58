/*
 * Supplies views of a BottomSheetDemoActivity on demand, with the index fixed at construction
 * picking which one: 0 the bottom sheet view, 1 the content CoordinatorLayout, and any other
 * value, such as 7, the copy-result view.
 */
package fonts.keyboard.fontboard.stylish.ai;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import fonts.keyboard.fontboard.stylish.R;

import functions.ValueProvider;

public final class BottomSheetLayoutSupplier implements ValueProvider {
    public final BottomSheetDemoActivity activity;
    public final int caseIndex;

    public BottomSheetLayoutSupplier(BottomSheetDemoActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        BottomSheetDemoActivity bottomSheetDemoActivity = this.activity;
        switch (i) {
            case 0: {
                int defaultState = BottomSheetDemoActivity.DEFAULT_STATE;
                // findViewById searches the activity's current content view, so this returns null
                // if called before the layout is set or if the id is absent.
                return bottomSheetDemoActivity.findViewById(R.id.view_bottom_sheet);
            }
            case 1: {
                int defaultState = BottomSheetDemoActivity.DEFAULT_STATE;
                return (CoordinatorLayout) bottomSheetDemoActivity.findViewById(R.id.cdl_revise_content);
            }
            default: {
                int defaultState = BottomSheetDemoActivity.DEFAULT_STATE;
                return bottomSheetDemoActivity.findViewById(R.id.tv_revise_result_copy);
            }
        }
    }
}
