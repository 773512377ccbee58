/*
 * Binds item_widget_smm, a ConstraintLayout root holding three ShapeableImageViews exposed as
 * ivWidgetMRb, ivWidgetMRt and ivWidgetSL. inflate creates the tree and passes its root to bind.
 * bind resolves the three images in order and builds the binding, whose root getRoot returns.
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

public final class ItemWidgetSmmBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ShapeableImageView ivWidgetMRb;
    public final ShapeableImageView ivWidgetMRt;
    public final ShapeableImageView ivWidgetSL;

    /**
     * The three images are found in order: iv_widget_m_rb, then iv_widget_m_rt, then
     * iv_widget_s_l. id is reassigned before each step, so the exception names the first missing
     * one. For example, if iv_widget_m_rt is absent, id holds it at the throw and iv_widget_s_l is
     * never searched.
     */
    public static ItemWidgetSmmBinding bind(View view) {
        int id = R.id.iv_widget_m_rb;
        ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
        if (shapeableImageView != null) {
            id = R.id.iv_widget_m_rt;
            ShapeableImageView shapeableImageView2 = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
            if (shapeableImageView2 != null) {
                id = R.id.iv_widget_s_l;
                ShapeableImageView shapeableImageView3 = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
                if (shapeableImageView3 != null) {
                    // The root is cast only after all three children are found, so a missing child
                    // is reported before a wrong root type would be.
                    return new ItemWidgetSmmBinding((ConstraintLayout) view, shapeableImageView, shapeableImageView2, shapeableImageView3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ItemWidgetSmmBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Layout params come from the parent given to the inflater. The view joins the parent only
     * when attachToParent is true, which then needs a non-null parent.
     */
    public static ItemWidgetSmmBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.item_widget_smm, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public ItemWidgetSmmBinding(ConstraintLayout constraintLayout, ShapeableImageView shapeableImageView, ShapeableImageView shapeableImageView2, ShapeableImageView shapeableImageView3) {
        this.rootView = constraintLayout;
        this.ivWidgetMRb = shapeableImageView;
        this.ivWidgetMRt = shapeableImageView2;
        this.ivWidgetSL = shapeableImageView3;
    }
}
