/*
 * Binds the views of R.layout.fragment_widget to typed final fields. inflate builds the tree and
 * hands it to bind, which checks 12 ids under the root in a fixed order. It builds the binding
 * only when all of them are present; favourites_img, setting_img and title are checked but not
 * stored. A missing view ends in a NullPointerException that names the first absent id.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fonts.keyboard.fontboard.stylish.R;
import androidx.viewbinding.ViewBindings;

/**
 * An immutable holder whose ten final fields, root included, are set once by the constructor.
 */
public final class FragmentWidgetBinding implements ViewBinding {

    /**
     * The plain View fields (guideFavouritesAmount, myWidgetsIconBg, settingBg, statusBar,
     * titleBarBg and vSettingDot) accept any view class under their ids.
     */
    @NonNull
    public final View guideFavouritesAmount;

    /**
     * Typed as AppCompat's LinearLayoutCompat, so bind's cast needs that class or a subclass under
     * R.id.ll_iap_pro.
     */
    @NonNull
    public final LinearLayoutCompat llIapPro;

    @NonNull
    public final View myWidgetsIconBg;

    @NonNull
    public final RecyclerView rvHomeWidgets;

    /**
     * The root view passed to bind, cast to ConstraintLayout only at construction time.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View settingBg;

    @NonNull
    public final View statusBar;

    @NonNull
    public final View titleBarBg;

    @NonNull
    public final AppCompatTextView tvFavouritesNew;

    @NonNull
    public final View vSettingDot;

    public FragmentWidgetBinding(@NonNull ConstraintLayout rootView, @NonNull View guideFavouritesAmount, @NonNull LinearLayoutCompat llIapPro, @NonNull View myWidgetsIconBg, @NonNull RecyclerView rvHomeWidgets, @NonNull View settingBg, @NonNull View statusBar, @NonNull View titleBarBg, @NonNull AppCompatTextView tvFavouritesNew, @NonNull View vSettingDot) {
        this.rootView = rootView;
        this.guideFavouritesAmount = guideFavouritesAmount;
        this.llIapPro = llIapPro;
        this.myWidgetsIconBg = myWidgetsIconBg;
        this.rvHomeWidgets = rvHomeWidgets;
        this.settingBg = settingBg;
        this.statusBar = statusBar;
        this.titleBarBg = titleBarBg;
        this.tvFavouritesNew = tvFavouritesNew;
        this.vSettingDot = vSettingDot;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * A shortcut with no parent: the root is not attached and gets no container layout params.
     */
    @NonNull
    public static FragmentWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Here root is the parent container, not the rootView field. A true attachToRoot requires it
     * to be non-null, because root.addView is called.
     */
    @NonNull
    public static FragmentWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing false keeps the inflater from attaching, so it returns the new view, which bind
        // needs, rather than the container.
        View next = inflater.inflate(R.layout.fragment_widget, root, false);
        if (attachToRoot) {
            root.addView(next);
        }
        return bind(next);
    }

    /**
     * Accepts any tree built from this layout; all 12 ids must be present with compatible classes,
     * or the call throws.
     */
    @NonNull
    public static FragmentWidgetBinding bind(@NonNull View rootView) {
        // i tracks the id being searched, so the throw names the first lookup that returned null.
        int i = R.id.favourites_img;
        // favourites_img, setting_img and title are checked only for presence, but each must still
        // pass its cast.
        if (((AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.favourites_img)) != null) {
            i = R.id.guide_favourites_amount;
            View find = ViewBindings.findChildViewById(rootView, R.id.guide_favourites_amount);
            if (find != null) {
                i = R.id.ll_iap_pro;
                LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.ll_iap_pro);
                if (linearLayoutCompat != null) {
                    i = R.id.my_widgets_icon_bg;
                    View find2 = ViewBindings.findChildViewById(rootView, R.id.my_widgets_icon_bg);
                    if (find2 != null) {
                        i = R.id.rv_home_widgets;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_home_widgets);
                        if (recyclerView != null) {
                            i = R.id.setting_bg;
                            View find3 = ViewBindings.findChildViewById(rootView, R.id.setting_bg);
                            if (find3 != null) {
                                i = R.id.setting_img;
                                if (((AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.setting_img)) != null) {
                                    i = R.id.status_bar;
                                    View find4 = ViewBindings.findChildViewById(rootView, R.id.status_bar);
                                    if (find4 != null) {
                                        i = R.id.title;
                                        if (((AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.title)) != null) {
                                            i = R.id.title_bar_bg;
                                            View find5 = ViewBindings.findChildViewById(rootView, R.id.title_bar_bg);
                                            if (find5 != null) {
                                                i = R.id.tv_favourites_new;
                                                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_favourites_new);
                                                if (appCompatTextView != null) {
                                                    i = R.id.v_setting_dot;
                                                    View find6 = ViewBindings.findChildViewById(rootView, R.id.v_setting_dot);
                                                    if (find6 != null) {
                                                        // Unlike the two dialog bindings, this class casts
                                                        // the root only here, so a missing child is reported
                                                        // before a wrong root type is.
                                                        return new FragmentWidgetBinding((ConstraintLayout) rootView, find, linearLayoutCompat, find2, recyclerView, find3, find4, find5, appCompatTextView, find6);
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
        // For example, if every view exists except title_bar_bg, i ends as R.id.title_bar_bg and
        // the message carries that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
