/*
 * Binds item_widget_m, a ConstraintLayout root holding a single ShapeableImageView. The inflate
 * overloads create the tree and delegate to bind, so a view built from either path, or from
 * elsewhere, passes the same lookup and cast checks.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import fonts.keyboard.fontboard.stylish.R;
import androidx.viewbinding.ViewBindings;

public final class ItemWidgetMBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ShapeableImageView ivWidgetM;

    /**
     * Fails fast, naming iv_widget_m in the message, if the image cannot be found under the given
     * root. Any root that is not a ConstraintLayout fails the cast.
     */
    public static ItemWidgetMBinding bind(View view) {
        ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.iv_widget_m);
        if (shapeableImageView != null) {
            return new ItemWidgetMBinding((ConstraintLayout) view, shapeableImageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_widget_m)));
    }

    public static ItemWidgetMBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflating with attach set to false lets the parent shape the layout params. addView then
     * runs only on request, which needs a non-null parent.
     */
    public static ItemWidgetMBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.item_widget_m, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public ItemWidgetMBinding(ConstraintLayout constraintLayout, ShapeableImageView shapeableImageView) {
        this.rootView = constraintLayout;
        this.ivWidgetM = shapeableImageView;
    }
}
