package fonts.keyboard.fontboard.stylish.home.fragment;

import android.content.Context;
import android.view.View;

import fonts.keyboard.fontboard.stylish.R;
import functions.ValueProvider;

/**
 * Lazily supplies one of two values from the theme fragment: index 0 gives its context, any other
 * index the pro view.
 */
public final class ViewSupplier implements ValueProvider {

    public final int index;
    public final ThemeFragment fragment;

    public ViewSupplier(ThemeFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        ThemeFragment fragment = this.fragment;
        switch (index) {
            case 0:
                ThemeFragment.Companion companion = ThemeFragment.Companion;
                Context context = fragment.getContext();
                return context;
            default:
                ThemeFragment.Companion companion1 = ThemeFragment.Companion;
                View view = fragment.findView(R.id.ll_iap_pro);
                return view;
        }
    }
}
