/*
 * Binds item_widget_l, whose root is a ConstraintLayout holding one ShapeableImageView. Either
 * inflate overload builds the view tree and passes its root to bind. bind looks up the image and
 * casts the root, so the layout must match both for a binding to be created.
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

public final class ItemWidgetLBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ShapeableImageView ivWidgetL;

    /**
     * Throws with the image's resource name if iv_widget_l is absent. The cast of view to
     * ConstraintLayout fails with ClassCastException if the root is of another type.
     */
    public static ItemWidgetLBinding bind(View view) {
        ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.iv_widget_l);
        if (shapeableImageView != null) {
            return new ItemWidgetLBinding((ConstraintLayout) view, shapeableImageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_widget_l)));
    }

    public static ItemWidgetLBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflater gets the parent for layout params but does not attach; attaching happens here
     * only if requested, and then the parent must not be null.
     */
    public static ItemWidgetLBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.item_widget_l, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public ItemWidgetLBinding(ConstraintLayout constraintLayout, ShapeableImageView shapeableImageView) {
        this.rootView = constraintLayout;
        this.ivWidgetL = shapeableImageView;
    }
}
