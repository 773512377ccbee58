/*
 * Lazy view lookup bound to a root view and an index; invoke finds one view under that root by id.
 * Indexes 0 to 5 each pick a fixed id, and any other index returns the item title view.
 */
package fonts.keyboard.fontboard.stylish.home.fragment;

import android.view.View;

import fonts.keyboard.fontboard.stylish.R;
import functions.ValueProvider;

public final class ViewFinder implements ValueProvider {

    public final View root;
    public final int index;

    public ViewFinder(View root, int index) {
        this.index = index;
        this.root = root;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return root.findViewById(R.id.iv_bg);
            case 1:
                return root.findViewById(R.id.cl_big_container);
            case 2:
                return root.findViewById(R.id.item_theme_select_img);
            case 3:
                return root.findViewById(R.id.item_theme_cd);
            case 4:
                return root.findViewById(R.id.iv_vip_theme);
            case 5:
                return root.findViewById(R.id.tv_right_title);
            default:
                // Default branch, so for example index 6 or -1 both return the title view.
                // findViewById returns null when the id is not under the root.
                return root.findViewById(R.id.item_title_tv);
        }
    }
}
