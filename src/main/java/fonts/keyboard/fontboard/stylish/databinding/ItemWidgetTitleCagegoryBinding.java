/*
 * Binds item_widget_title_cagegory, whose whole layout is one AppCompatTextView, so rootView and
 * titleText always hold the same instance. Text set through titleText therefore changes the view
 * that getRoot returns.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.keyboard.fontboard.stylish.R;

public final class ItemWidgetTitleCagegoryBinding implements ViewBinding {
    public final AppCompatTextView rootView;
    public final AppCompatTextView titleText;

    /**
     * The only checks are that the view is not null and that the cast succeeds; any other root
     * type throws ClassCastException.
     */
    public static ItemWidgetTitleCagegoryBinding bind(View view) {
        if (view != null) {
            // The root view is itself the title text view
            AppCompatTextView appCompatTextView = (AppCompatTextView) view;
            return new ItemWidgetTitleCagegoryBinding(appCompatTextView, appCompatTextView);
        }
        throw new NullPointerException("rootView");
    }

    public static ItemWidgetTitleCagegoryBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The view is inflated detached, using the parent only for layout params, and added to the
     * parent only when attachToParent is true.
     */
    public static ItemWidgetTitleCagegoryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.item_widget_title_cagegory, viewGroup, false);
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
     * bind passes the same object twice, which makes both fields refer to one view.
     */
    public ItemWidgetTitleCagegoryBinding(AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2) {
        this.rootView = appCompatTextView;
        this.titleText = appCompatTextView2;
    }
}
