/*
 * Supplies one value from a CustomActivity per call, with kind choosing the branch. Kind 0 builds
 * a fresh list of FontsData entries, kinds 1 to 9 look up a view by id, and every other kind
 * dismisses the payment query dialog. An instance holds only the activity and the kind, so it can
 * be invoked repeatedly, and each call repeats its lookup or rebuilds its list.
 */
package fonts.keyboard.fontboard.stylish.diytheme;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;


import fonts.keyboard.fontboard.stylish.R;

import functions.ValueProvider;

import app.model.FontsData;

import java.util.ArrayList;

public final class CustomActivityFunction implements ValueProvider {
    public final CustomActivity activity;
    /**
     * Fixed at construction. Values outside 0 to 9 reach the default branch, such as the 10 passed
     * by CustomActivityApplyClickListener.
     */
    public final int kind;

    public CustomActivityFunction(CustomActivity customActivity, int i) {
        this.kind = i;
        this.activity = customActivity;
    }

    @Override
    public final Object invoke() {
        CustomActivity customActivity = this.activity;
        switch (this.kind) {
            case 0: {
                int i = CustomActivity.companionState;
                CustomViewModel model = customActivity.getViewModel();
                ArrayList arrayList = new ArrayList();
                // Resulting order: an entry whose third argument is 1, then whatever addColorItems
                // puts in for 1 and 2, then an entry whose third argument is 2, then whatever it
                // puts in for 3 through 10. addColorItems receives the same list both times.
                arrayList.add(new FontsData(-1, 1, 1, 0, 0, false));
                model.addColorItems(arrayList, new int[]{1, 2});
                arrayList.add(new FontsData(-1, 1, 2, 0, 0, false));
                model.addColorItems(arrayList, new int[]{3, 4, 5, 6, 7, 8, 9, 10});
                return arrayList;
            }
            case 1: {
                int i = CustomActivity.companionState;
                // findViewById returns null when no view has this id, and that null is returned as
                // the value; the casts only fix the static type.
                return (ViewPager2) customActivity.findViewById(R.id.view_pager);
            }
            case 2: {
                int i = CustomActivity.companionState;
                return customActivity.findViewById(R.id.background_indicator);
            }
            case 3: {
                int i = CustomActivity.companionState;
                return customActivity.findViewById(R.id.key_indicator);
            }
            case 4: {
                int i = CustomActivity.companionState;
                return customActivity.findViewById(R.id.key_bg);
            }
            case 5: {
                int i = CustomActivity.companionState;
                return (AppCompatTextView) customActivity.findViewById(R.id.tv_fonts);
            }
            case 6: {
                int i = CustomActivity.companionState;
                return customActivity.findViewById(R.id.fonts_bg);
            }
            case 7: {
                int i = CustomActivity.companionState;
                return (LinearLayout) customActivity.findViewById(R.id.ad_layout);
            }
            case 8: {
                int i = CustomActivity.companionState;
                return (LinearLayout) customActivity.findViewById(R.id.keyboard_height_keyboard_bg);
            }
            case 9: {
                int i = CustomActivity.companionState;
                return (AppCompatTextView) customActivity.findViewById(R.id.right_title);
            }
            default:
                // getValue is called on every invocation of this branch, so the dialog is
                // dismissed each time.
                customActivity.paymentQueryHandlerLazy.getValue().dismissDialog();
                return kotlin.Unit.INSTANCE;
        }
    }
}
