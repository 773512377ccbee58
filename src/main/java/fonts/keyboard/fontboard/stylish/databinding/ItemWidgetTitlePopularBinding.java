/*
 * Binds item_widget_title_popular, a layout made of a single AppCompatTextView, so rootView and
 * titleText always point to the same object. Changes through either field affect the view that
 * getRoot returns.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.keyboard.fontboard.stylish.R;

public final class ItemWidgetTitlePopularBinding implements ViewBinding {
    public final AppCompatTextView rootView;
    public final AppCompatTextView titleText;

    /**
     * A null view is rejected by name, and a root of another type fails the cast with
     * ClassCastException.
     */
    public static ItemWidgetTitlePopularBinding bind(View view) {
        if (view != null) {
            // The root view is itself the title text view
            AppCompatTextView appCompatTextView = (AppCompatTextView) view;
            return new ItemWidgetTitlePopularBinding(appCompatTextView, appCompatTextView);
        }
        throw new NullPointerException("rootView");
    }

    public static ItemWidgetTitlePopularBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The view is inflated without attaching, and addView runs only on request; a true flag needs
     * a non-null parent.
     */
    public static ItemWidgetTitlePopularBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.item_widget_title_popular, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Both arguments come from bind as the same instance.
     */
    public ItemWidgetTitlePopularBinding(AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        this.rootView = appCompatTextView;
        this.titleText = appCompatTextView2;
    }
}
