/*
 * Binds the views of the R.layout.dialog_widget_apply layout to typed final fields, so callers
 * reach them without repeated lookups. Both inflate methods build the view tree from that layout
 * and pass it to bind. bind can also be called on a tree that was inflated elsewhere. It looks up
 * each required id under the root in a fixed order and builds the binding only when all 13 lookups
 * succeed. A missing view ends binding with a NullPointerException that names the first absent id,
 * and the fields never change after construction.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fonts.keyboard.fontboard.stylish.R;
import androidx.viewbinding.ViewBindings;

/**
 * Instances are immutable holders: each of the ten final fields is set once by the constructor,
 * and nothing else writes them.
 */
public final class DialogWidgetApplyBinding implements ViewBinding {

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final LinearLayout llIndicator;

    @NonNull
    public final View placeBanner;

    @NonNull
    public final RecyclerView rvWidgetSize;

    /**
     * The root of the tree, the same object that was passed to bind, after its cast to
     * ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvApply;

    @NonNull
    public final View vIndicator0;

    @NonNull
    public final View vIndicator1;

    @NonNull
    public final View vIndicator2;

    /**
     * Stores the views exactly as bind passes them, root first, with no null or type check of its
     * own. Presence and types are therefore enforced only in bind.
     */
    public DialogWidgetApplyBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flContainer, @NonNull AppCompatImageView ivClose, @NonNull LinearLayout llIndicator, @NonNull View placeBanner, @NonNull RecyclerView rvWidgetSize, @NonNull AppCompatTextView tvApply, @NonNull View vIndicator0, @NonNull View vIndicator1, @NonNull View vIndicator2) {
        this.rootView = rootView;
        this.flContainer = flContainer;
        this.ivClose = ivClose;
        this.llIndicator = llIndicator;
        this.placeBanner = placeBanner;
        this.rvWidgetSize = rvWidgetSize;
        this.tvApply = tvApply;
        this.vIndicator0 = vIndicator0;
        this.vIndicator1 = vIndicator1;
        this.vIndicator2 = vIndicator2;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * A shortcut with no parent. The new root is not attached and gets no layout params from a
     * container.
     */
    @NonNull
    public static DialogWidgetApplyBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent, because the method then calls
     * parent.addView.
     */
    @NonNull
    public static DialogWidgetApplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent to the inflater while passing false lets it build matching layout
        // params without attaching. inflate then returns the new root rather than the parent,
        // which is the view bind must receive.
        View next = inflater.inflate(R.layout.dialog_widget_apply, parent, false);
        if (attachToParent) {
            parent.addView(next);
        }
        return bind(next);
    }

    @NonNull
    public static DialogWidgetApplyBinding bind(@NonNull View rootView) {
        // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException even when every child exists.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        // i is reassigned just before each lookup, so it always holds the id being searched. For
        // example, if cl_try and fl_container exist but iv_close does not, i ends as R.id.iv_close
        // and the throw reports that id.
        int i = R.id.cl_try;
        // cl_try, ll_widget_size, preview_ad_layout and tv_title_widget_size are checked only for
        // presence and are not stored, yet bind still fails without them.
        if (((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cl_try)) != null) {
            i = R.id.fl_container;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.fl_container);
            if (frameLayout != null) {
                i = R.id.iv_close;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_close);
                if (appCompatImageView != null) {
                    i = R.id.ll_indicator;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_indicator);
                    if (linearLayout != null) {
                        i = R.id.ll_widget_size;
                        if (((LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_widget_size)) != null) {
                            i = R.id.place_banner;
                            View find = ViewBindings.findChildViewById(rootView, R.id.place_banner);
                            if (find != null) {
                                i = R.id.preview_ad_layout;
                                if (((LinearLayout) ViewBindings.findChildViewById(rootView, R.id.preview_ad_layout)) != null) {
                                    i = R.id.rv_widget_size;
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_widget_size);
                                    if (recyclerView != null) {
                                        i = R.id.tv_apply;
                                        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_apply);
                                        if (appCompatTextView != null) {
                                            i = R.id.tv_title_widget_size;
                                            if (((AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_title_widget_size)) != null) {
                                                i = R.id.v_indicator_0;
                                                View find2 = ViewBindings.findChildViewById(rootView, R.id.v_indicator_0);
                                                if (find2 != null) {
                                                    i = R.id.v_indicator_1;
                                                    View find3 = ViewBindings.findChildViewById(rootView, R.id.v_indicator_1);
                                                    if (find3 != null) {
                                                        i = R.id.v_indicator_2;
                                                        View find4 = ViewBindings.findChildViewById(rootView, R.id.v_indicator_2);
                                                        if (find4 != null) {
                                                            // Reached only when all 13 lookups succeed; the nine
                                                            // stored views follow the constructor's parameter
                                                            // order after the root.
                                                            return new DialogWidgetApplyBinding(rootLayout, frameLayout, appCompatImageView, linearLayout, find, recyclerView, appCompatTextView, find2, find3, find4);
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
            }
        }
        // Reached on the first null lookup. getResourceName turns the numeric id held in i into
        // its readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
