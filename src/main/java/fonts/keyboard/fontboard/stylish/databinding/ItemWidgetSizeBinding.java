/*
 * Binds item_widget_size, a ConstraintLayout root with one ShapeableImageView exposed as
 * ivWidgetImg. Both inflate overloads feed the inflated root into bind, which resolves the image
 * and casts the root before building the binding that getRoot later returns.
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

public final class ItemWidgetSizeBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ShapeableImageView ivWidgetImg;

    /**
     * A missing iv_widget_img produces a NullPointerException carrying its resource name. A root
     * that is not a ConstraintLayout throws ClassCastException before the constructor runs.
     */
    public static ItemWidgetSizeBinding bind(View view) {
        ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, R.id.iv_widget_img);
        if (shapeableImageView != null) {
            return new ItemWidgetSizeBinding((ConstraintLayout) view, shapeableImageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_widget_img)));
    }

    public static ItemWidgetSizeBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The one-argument overload calls this with a null parent and false, so it never reaches
     * addView; callers passing true must also pass a parent.
     */
    public static ItemWidgetSizeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.item_widget_size, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public ItemWidgetSizeBinding(ConstraintLayout constraintLayout, ShapeableImageView shapeableImageView) {
        this.rootView = constraintLayout;
        this.ivWidgetImg = shapeableImageView;
    }
}
