/*
 * Lazy value for the theme fragment, chosen by index. Index 0 yields the fragment's context, and
 * any other index yields the view that fragment.findView returns for R.id.ll_iap_pro.
 */
package fonts.keyboard.fontboard.stylish.home.fragment;

import fonts.keyboard.fontboard.stylish.R;
import functions.ValueProvider;

public final class ViewSupplier implements ValueProvider {

    public final int index;
    public final ThemeFragment fragment;

    public ViewSupplier(ThemeFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return fragment.getContext();
            default:
                return fragment.findView(R.id.ll_iap_pro);
        }
    }
}
