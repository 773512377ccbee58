/*
 * Binds item_widget_ss, a ConstraintLayout root holding a left and a right ShapeableImageView.
 * inflate builds the tree and hands its root to bind, which finds both images and returns a
 * binding that keeps the root for getRoot.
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

public final class ItemWidgetSsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ShapeableImageView ivWidgetSLeft;
    public final ShapeableImageView ivWidgetSRight;

    /**
     * The left image is sought first, then the right one. id follows the current lookup, so if
     * iv_widget_s_left is found but iv_widget_s_right is not, the message names iv_widget_s_right.
     */
    public static ItemWidgetSsBinding bind(View view) {
        int id = R.id.iv_widget_s_left;
        ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
        if (shapeableImageView != null) {
            id = R.id.iv_widget_s_right;
            ShapeableImageView shapeableImageView2 = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
            if (shapeableImageView2 != null) {
                return new ItemWidgetSsBinding((ConstraintLayout) view, shapeableImageView, shapeableImageView2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ItemWidgetSsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Attaching is done by hand after inflation, and only when requested; a true flag with a null
     * parent would fail at addView.
     */
    public static ItemWidgetSsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.item_widget_ss, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public ItemWidgetSsBinding(ConstraintLayout constraintLayout, ShapeableImageView shapeableImageView, ShapeableImageView shapeableImageView2) {
        this.rootView = constraintLayout;
        this.ivWidgetSLeft = shapeableImageView;
        this.ivWidgetSRight = shapeableImageView2;
    }
}
