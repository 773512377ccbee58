/*
 * Binds item_widget_unlocked, a ConstraintLayout root whose children make up a widget tile with a
 * selection frame, a delete button and guide, and expiry overlay views. inflate creates the tree
 * and passes its root to bind. bind must find eleven child IDs before it will build the binding,
 * and the binding stores the root and six of those children.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import fonts.keyboard.fontboard.stylish.R;
import androidx.viewbinding.ViewBindings;

public final class ItemWidgetUnlockedBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout flWidgetMSelect;
    /**
     * A ConstraintLayout Group, so changing its visibility applies to every view it references in
     * the layout.
     */
    public final Group groupExpireViews;
    public final AppCompatImageView ivDelete;
    public final ShapeableImageView ivWidgetM;
    public final View vDeleteGuide;
    public final View vExpireOverlay;

    /**
     * Eleven children are looked up in a fixed order, and the chain ends at the first null. id is
     * updated before each lookup, so the exception names that child. For example, if every view up
     * to tv_expire_text exists but tv_expire_unlock does not, id holds tv_expire_unlock at the
     * throw and the last two IDs are never searched.
     */
    public static ItemWidgetUnlockedBinding bind(View view) {
        int id = R.id.fl_widget_m_select;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frameLayout != null) {
            id = R.id.group_expire_views;
            Group group = (Group) ViewBindings.findChildViewById(view, id);
            if (group != null) {
                id = R.id.iv_delete;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (appCompatImageView != null) {
                    // iv_expire_arrow, iv_expire_lock, iv_widget_m_select, tv_expire_text and
                    // tv_expire_unlock must all be present for bind to succeed. Removing any of
                    // them from the layout makes bind throw.
                    id = R.id.iv_expire_arrow;
                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (appCompatImageView2 != null) {
                        id = R.id.iv_expire_lock;
                        AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                        if (appCompatImageView3 != null) {
                            id = R.id.iv_widget_m;
                            ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
                            if (shapeableImageView != null) {
                                id = R.id.iv_widget_m_select;
                                AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                if (appCompatImageView4 != null) {
                                    id = R.id.tv_expire_text;
                                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                    if (appCompatTextView != null) {
                                        id = R.id.tv_expire_unlock;
                                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                        if (appCompatTextView2 != null) {
                                            id = R.id.v_delete_guide;
                                            View viewFind = ViewBindings.findChildViewById(view, id);
                                            if (viewFind != null) {
                                                id = R.id.v_expire_overlay;
                                                View viewFind2 = ViewBindings.findChildViewById(view, id);
                                                if (viewFind2 != null) {
                                                    // The root is cast only after all eleven lookups
                                                    // succeed, so a missing child is reported before a
                                                    // wrong root type.
                                                    return new ItemWidgetUnlockedBinding((ConstraintLayout) view, frameLayout, group, appCompatImageView, shapeableImageView, viewFind, viewFind2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ItemWidgetUnlockedBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The parent supplies layout params during inflation. The view is added to it only when
     * attachToParent is true, which then requires a non-null parent.
     */
    public static ItemWidgetUnlockedBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View viewInflate = layoutInflater.inflate(R.layout.item_widget_unlocked, viewGroup, false);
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
     * Receives the root and six children in the order bind passes them; bind has already checked
     * that each of them is non-null.
     */
    public ItemWidgetUnlockedBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, Group group, AppCompatImageView appCompatImageView, ShapeableImageView shapeableImageView, View view, View view2) {
        this.rootView = constraintLayout;
        this.flWidgetMSelect = frameLayout;
        this.groupExpireViews = group;
        this.ivDelete = appCompatImageView;
        this.ivWidgetM = shapeableImageView;
        this.vDeleteGuide = view;
        this.vExpireOverlay = view2;
    }
}
