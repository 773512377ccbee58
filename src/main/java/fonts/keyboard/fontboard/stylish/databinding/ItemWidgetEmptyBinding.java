/*
 * Wraps the single view inflated from item_widget_empty, which has no children to bind, and hands
 * back that same view from getRoot.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import fonts.keyboard.fontboard.stylish.R;

public final class ItemWidgetEmptyBinding implements ViewBinding {
    public final View rootView;

    /**
     * There are no child IDs to look up, so the only check is that the view is not null.
     */
    public static ItemWidgetEmptyBinding bind(View view) {
        if (view != null) {
            return new ItemWidgetEmptyBinding(view);
        }
        throw new NullPointerException("rootView");
    }

    public static ItemWidgetEmptyBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent is passed to the inflater only so it can build layout params; the view is added
     * to the parent only when attachToParent is true, and that case needs a non-null parent.
     */
    public static ItemWidgetEmptyBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.item_widget_empty, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public ItemWidgetEmptyBinding(View view) {
        this.rootView = view;
    }
}
