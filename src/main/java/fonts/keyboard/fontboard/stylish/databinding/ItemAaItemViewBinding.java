/*
 * Gives typed access to three views of the item_aa_item_view layout: an image, a background view
 * behind it and a title text. The layout's children are inflated straight into a parent the caller
 * supplies. bind then finds each child under that parent, and the parent becomes the root that
 * getRoot returns.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import fonts.keyboard.fontboard.stylish.R;
import androidx.viewbinding.ViewBindings;

public final class ItemAaItemViewBinding implements ViewBinding {
    public final View rootView;
    public final AppCompatImageView contentIv;
    public final View contentIvBg;
    public final AppCompatTextView contentTitle;

    public static ItemAaItemViewBinding bind(View view) {
        View viewFind;
        // Each required child is looked up in turn, and id is updated before each lookup, so the
        // exception names the first child that is missing. For example, if content_iv is found but
        // content_iv_bg is not, id already holds content_iv_bg when the throw is reached.
        int id = R.id.content_iv;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (appCompatImageView != null && (viewFind = ViewBindings.findChildViewById(view, (id = R.id.content_iv_bg))) != null) {
            id = R.id.content_title;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (appCompatTextView != null) {
                return new ItemAaItemViewBinding(view, appCompatImageView, viewFind, appCompatTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * A parent is required because the layout's views are added directly into it, and that parent,
     * not a new view, is then bound as the root.
     */
    public static ItemAaItemViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (viewGroup == null) {
            throw new NullPointerException("parent");
        }
        layoutInflater.inflate(R.layout.item_aa_item_view, viewGroup);
        return bind(viewGroup);
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public ItemAaItemViewBinding(View view, AppCompatImageView appCompatImageView, View view2, AppCompatTextView appCompatTextView) {
        this.rootView = view;
        this.contentIv = appCompatImageView;
        this.contentIvBg = view2;
        this.contentTitle = appCompatTextView;
    }
}
