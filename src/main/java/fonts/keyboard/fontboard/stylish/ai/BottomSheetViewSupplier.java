/*
 * Looks up one view of a BottomSheetDemoActivity each time invoke runs, chosen by the index fixed
 * at construction: 0 the back ImageView, 1 the revise-content TextView, 2 the floating button, and
 * any other value the NestedScrollView.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import fonts.keyboard.fontboard.stylish.R;

import functions.ValueProvider;

public final class BottomSheetViewSupplier implements ValueProvider {
    public final BottomSheetDemoActivity activity;
    public final int caseIndex;

    public BottomSheetViewSupplier(BottomSheetDemoActivity activity, int caseIndex) {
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
                // The typed casts throw ClassCastException if the view under the id has another
                // type; a missing id gives null, which the cast passes through.
                return (ImageView) bottomSheetDemoActivity.findViewById(R.id.iv_feature_back);
            }
            case 1: {
                int defaultState = BottomSheetDemoActivity.DEFAULT_STATE;
                return (TextView) bottomSheetDemoActivity.findViewById(R.id.tv_revise_content);
            }
            case 2: {
                int defaultState = BottomSheetDemoActivity.DEFAULT_STATE;
                // This branch returns an untyped View, so no cast can fail here.
                return bottomSheetDemoActivity.findViewById(R.id.siv_floating_button);
            }
            default: {
                int defaultState = BottomSheetDemoActivity.DEFAULT_STATE;
                return (NestedScrollView) bottomSheetDemoActivity.findViewById(R.id.nsv_revise_content);
            }
        }
    }
}
