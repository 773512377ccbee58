/*
 * Binds the views of R.layout.dialog_widget_preview to typed final fields. The inflate methods
 * build the tree from that layout and pass it to bind, which can also take a tree built elsewhere.
 * bind checks 39 ids under the root in a fixed order and keeps 26 of them, plus the root, as
 * fields; the other 13 only have to exist. Construction happens only when every lookup succeeds.
 * Otherwise a NullPointerException names the first id whose lookup returned null. Many ids match
 * those in DialogWidgetApplyBinding, but this class stores more of them.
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

import com.google.android.material.imageview.ShapeableImageView;

import fonts.keyboard.fontboard.stylish.R;
import androidx.viewbinding.ViewBindings;

/**
 * An immutable holder: each of the 27 final fields, root included, is set once in the constructor
 * and never reassigned.
 */
public final class DialogWidgetPreviewBinding implements ViewBinding {

    /**
     * Holds the ConstraintLayout that bind found under R.id.cl_widget_ready. This is a different
     * view from cl_widget_container, which bind checks only for presence.
     */
    @NonNull
    public final ConstraintLayout clWidgetReady;

    /**
     * The FrameLayout under R.id.fl_container. It is the same id constant the apply dialog binding
     * looks up, because an app's R class holds one id per name.
     */
    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final AppCompatImageView ivClose;

    /**
     * ivReadyArrow, ivReadyBg and ivReadyDownload hold the AppCompatImageViews found under
     * iv_ready_arrow, iv_ready_bg and iv_ready_download; bind tests them in that order.
     */
    @NonNull
    public final AppCompatImageView ivReadyArrow;

    @NonNull
    public final AppCompatImageView ivReadyBg;

    @NonNull
    public final AppCompatImageView ivReadyDownload;

    /**
     * Typed as Material's ShapeableImageView rather than AppCompatImageView. Any view under
     * R.id.iv_ready_widget that is not that class or a subclass makes bind's cast throw
     * ClassCastException.
     */
    @NonNull
    public final ShapeableImageView ivReadyWidget;

    /**
     * The LinearLayout under R.id.layout_apply, which bind looks up right after the presence-only
     * icons iv_star, iv_symbol and iv_yellow.
     */
    @NonNull
    public final LinearLayout layoutApply;

    /**
     * layoutTryPro and layoutWhatAd are ConstraintLayouts taken from R.id.layout_try_pro and
     * R.id.layout_what_ad. cl_try, the first id bind checks, is a separate id, and no field holds
     * it.
     */
    @NonNull
    public final ConstraintLayout layoutTryPro;

    @NonNull
    public final ConstraintLayout layoutWhatAd;

    @NonNull
    public final LinearLayout llIndicator;

    /**
     * The apply dialog binding only checks R.id.ll_widget_size, but this class keeps that
     * LinearLayout as a field.
     */
    @NonNull
    public final LinearLayout llWidgetSize;

    /**
     * Typed as plain View, so bind accepts a view of any class under R.id.place_banner without a
     * cast.
     */
    @NonNull
    public final View placeBanner;

    /**
     * Kept here as a field, whereas the apply dialog binding only checks that
     * R.id.preview_ad_layout exists.
     */
    @NonNull
    public final LinearLayout previewAdLayout;

    @NonNull
    public final RecyclerView rvWidgetSize;

    /**
     * The tree's root, the object passed to bind after its cast to ConstraintLayout; getRoot
     * returns this reference and never performs a new lookup.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * spaceApplyBottom, vBtnGuide, the three vIndicator views, the three vReady guide views and
     * viewArrow are all typed as View. For these, bind checks presence only and not class.
     */
    @NonNull
    public final View spaceApplyBottom;

    @NonNull
    public final AppCompatTextView tvApply;

    /**
     * The AppCompatTextView under R.id.tv_how_to_add. tvApply above comes from R.id.tv_apply,
     * which bind looks up just before this one.
     */
    @NonNull
    public final AppCompatTextView tvHowToAdd;

    @NonNull
    public final View vBtnGuide;

    @NonNull
    public final View vIndicator0;

    @NonNull
    public final View vIndicator1;

    @NonNull
    public final View vIndicator2;

    @NonNull
    public final View vReadyDownloadGuide;

    @NonNull
    public final View vReadyFlowerGuide;

    @NonNull
    public final View vReadyStarGuide;

    @NonNull
    public final View viewArrow;

    /**
     * Takes the 27 views in the order bind passes them, root first, and stores them without
     * checking. Reordering these parameters means reordering the argument list in bind to match,
     * or fields of the same type would silently swap.
     */
    public DialogWidgetPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clWidgetReady, @NonNull FrameLayout flContainer, @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivReadyArrow, @NonNull AppCompatImageView ivReadyBg, @NonNull AppCompatImageView ivReadyDownload, @NonNull ShapeableImageView ivReadyWidget, @NonNull LinearLayout layoutApply, @NonNull ConstraintLayout layoutTryPro, @NonNull ConstraintLayout layoutWhatAd, @NonNull LinearLayout llIndicator, @NonNull LinearLayout llWidgetSize, @NonNull View placeBanner, @NonNull LinearLayout previewAdLayout, @NonNull RecyclerView rvWidgetSize, @NonNull View spaceApplyBottom, @NonNull AppCompatTextView tvApply, @NonNull AppCompatTextView tvHowToAdd, @NonNull View vBtnGuide, @NonNull View vIndicator0, @NonNull View vIndicator1, @NonNull View vIndicator2, @NonNull View vReadyDownloadGuide, @NonNull View vReadyFlowerGuide, @NonNull View vReadyStarGuide, @NonNull View viewArrow) {
        this.rootView = rootView;
        this.clWidgetReady = clWidgetReady;
        this.flContainer = flContainer;
        this.ivClose = ivClose;
        this.ivReadyArrow = ivReadyArrow;
        this.ivReadyBg = ivReadyBg;
        this.ivReadyDownload = ivReadyDownload;
        this.ivReadyWidget = ivReadyWidget;
        this.layoutApply = layoutApply;
        this.layoutTryPro = layoutTryPro;
        this.layoutWhatAd = layoutWhatAd;
        this.llIndicator = llIndicator;
        this.llWidgetSize = llWidgetSize;
        this.placeBanner = placeBanner;
        this.previewAdLayout = previewAdLayout;
        this.rvWidgetSize = rvWidgetSize;
        this.spaceApplyBottom = spaceApplyBottom;
        this.tvApply = tvApply;
        this.tvHowToAdd = tvHowToAdd;
        this.vBtnGuide = vBtnGuide;
        this.vIndicator0 = vIndicator0;
        this.vIndicator1 = vIndicator1;
        this.vIndicator2 = vIndicator2;
        this.vReadyDownloadGuide = vReadyDownloadGuide;
        this.vReadyFlowerGuide = vReadyFlowerGuide;
        this.vReadyStarGuide = vReadyStarGuide;
        this.viewArrow = viewArrow;
    }

    /**
     * Part of the ViewBinding contract; it returns the stored root, which is the view inflate
     * created or the one handed to bind.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * A shortcut with no parent. The root is not attached and gets no layout params from a
     * container, so the caller sizes and places it.
     */
    @NonNull
    public static DialogWidgetPreviewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent, because the method then calls
     * parent.addView.
     */
    @NonNull
    public static DialogWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent to the inflater while passing false lets it create matching layout
        // params without attaching. The call therefore returns the new root itself, which is what
        // bind needs; with true it would return the parent.
        View next = inflater.inflate(R.layout.dialog_widget_preview, parent, false);
        if (attachToParent) {
            parent.addView(next);
        }
        // bind runs after any attach, so if a required view is missing, the new view has already
        // been added to parent when the exception is thrown.
        return bind(next);
    }

    /**
     * Works on any tree built from this layout, not only one from inflate. The tree must contain
     * all 39 ids with compatible classes, or the call throws.
     */
    @NonNull
    public static DialogWidgetPreviewBinding bind(@NonNull View rootView) {
        // The cast happens first, so a root that is not a ConstraintLayout raises
        // ClassCastException before any child is searched.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        // i is reassigned just before each lookup, so it always holds the id whose lookup is in
        // progress. The throw at the end reads it to report the first missing view.
        int i = R.id.cl_try;
        // ViewBindings.findChildViewById returns null when no view under the root carries the id.
        // A null skips every remaining test and falls through to the throw.
        if (((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cl_try)) != null) {
            i = R.id.cl_widget_container;
            // cl_widget_container, like cl_try, is required but not stored; its cast still demands
            // a ConstraintLayout.
            if (((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cl_widget_container)) != null) {
                i = R.id.cl_widget_ready;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cl_widget_ready);
                if (constraintLayout != null) {
                    i = R.id.fl_container;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.fl_container);
                    if (frameLayout != null) {
                        i = R.id.iv_close;
                        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_close);
                        if (appCompatImageView != null) {
                            // iv_flower and iv_pro are checked only for presence, yet the casts
                            // still require each to be an AppCompatImageView or a subclass.
                            i = R.id.iv_flower;
                            if (((AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_flower)) != null) {
                                i = R.id.iv_pro;
                                if (((AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_pro)) != null) {
                                    i = R.id.iv_ready_arrow;
                                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_ready_arrow);
                                    if (appCompatImageView2 != null) {
                                        i = R.id.iv_ready_bg;
                                        AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_ready_bg);
                                        if (appCompatImageView3 != null) {
                                            i = R.id.iv_ready_download;
                                            AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_ready_download);
                                            if (appCompatImageView4 != null) {
                                                i = R.id.iv_ready_widget;
                                                // This cast is the only place a ShapeableImageView
                                                // is required; a plainer image view under this id
                                                // fails here with ClassCastException, not
                                                // NullPointerException.
                                                ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, R.id.iv_ready_widget);
                                                if (shapeableImageView != null) {
                                                    i = R.id.iv_star;
                                                    // iv_star, iv_symbol and iv_yellow are three more
                                                    // presence-only checks between iv_ready_widget and
                                                    // layout_apply.
                                                    if (((AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_star)) != null) {
                                                        i = R.id.iv_symbol;
                                                        if (((AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_symbol)) != null) {
                                                            i = R.id.iv_yellow;
                                                            if (((AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_yellow)) != null) {
                                                                i = R.id.layout_apply;
                                                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_apply);
                                                                if (linearLayout != null) {
                                                                    i = R.id.layout_try_pro;
                                                                    // layout_try_pro is checked before layout_what_ad.
                                                                    // The order only decides which id the exception
                                                                    // reports when both are absent.
                                                                    ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_try_pro);
                                                                    if (constraintLayout2 != null) {
                                                                        i = R.id.layout_what_ad;
                                                                        ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_what_ad);
                                                                        if (constraintLayout3 != null) {
                                                                            i = R.id.ll_indicator;
                                                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_indicator);
                                                                            if (linearLayout2 != null) {
                                                                                i = R.id.ll_widget_size;
                                                                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ll_widget_size);
                                                                                if (linearLayout3 != null) {
                                                                                    i = R.id.place_banner;
                                                                                    // No cast here: any view class under place_banner is
                                                                                    // accepted and stored as a plain View.
                                                                                    View find = ViewBindings.findChildViewById(rootView, R.id.place_banner);
                                                                                    if (find != null) {
                                                                                        i = R.id.preview_ad_layout;
                                                                                        // preview_ad_layout must be a LinearLayout, since
                                                                                        // its lookup is cast and the result is stored.
                                                                                        LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.preview_ad_layout);
                                                                                        if (linearLayout4 != null) {
                                                                                            i = R.id.rv_widget_size;
                                                                                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_widget_size);
                                                                                            if (recyclerView != null) {
                                                                                                i = R.id.space_apply_bottom;
                                                                                                // space_apply_bottom is stored as a plain View, so
                                                                                                // any view class passes.
                                                                                                View find2 = ViewBindings.findChildViewById(rootView, R.id.space_apply_bottom);
                                                                                                if (find2 != null) {
                                                                                                    i = R.id.tv_apply;
                                                                                                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_apply);
                                                                                                    if (appCompatTextView != null) {
                                                                                                        i = R.id.tv_how_to_add;
                                                                                                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_how_to_add);
                                                                                                        if (appCompatTextView2 != null) {
                                                                                                            // tv_no_limits through tv_widget_ready are six text
                                                                                                            // views checked in a row for presence only; the
                                                                                                            // first missing one sets the reported id.
                                                                                                            i = R.id.tv_no_limits;
                                                                                                            if (((AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_no_limits)) != null) {
                                                                                                                i = R.id.tv_remove_ads;
                                                                                                                if (((AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_remove_ads)) != null) {
                                                                                                                    i = R.id.tv_title_widget_size;
                                                                                                                    if (((AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_title_widget_size)) != null) {
                                                                                                                        i = R.id.tv_unlock;
                                                                                                                        if (((AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_unlock)) != null) {
                                                                                                                            i = R.id.tv_watch_an_ad;
                                                                                                                            if (((AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_watch_an_ad)) != null) {
                                                                                                                                i = R.id.tv_widget_ready;
                                                                                                                                if (((AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_widget_ready)) != null) {
                                                                                                                                    i = R.id.v_btn_guide;
                                                                                                                                    // From v_btn_guide to view_arrow, every lookup is
                                                                                                                                    // typed as View, so only presence is checked, not
                                                                                                                                    // class.
                                                                                                                                    View find3 = ViewBindings.findChildViewById(rootView, R.id.v_btn_guide);
                                                                                                                                    if (find3 != null) {
                                                                                                                                        i = R.id.v_indicator_0;
                                                                                                                                        View find4 = ViewBindings.findChildViewById(rootView, R.id.v_indicator_0);
                                                                                                                                        if (find4 != null) {
                                                                                                                                            i = R.id.v_indicator_1;
                                                                                                                                            View find5 = ViewBindings.findChildViewById(rootView, R.id.v_indicator_1);
                                                                                                                                            if (find5 != null) {
                                                                                                                                                i = R.id.v_indicator_2;
                                                                                                                                                View find6 = ViewBindings.findChildViewById(rootView, R.id.v_indicator_2);
                                                                                                                                                if (find6 != null) {
                                                                                                                                                    i = R.id.v_ready_download_guide;
                                                                                                                                                    View find7 = ViewBindings.findChildViewById(rootView, R.id.v_ready_download_guide);
                                                                                                                                                    if (find7 != null) {
                                                                                                                                                        i = R.id.v_ready_flower_guide;
                                                                                                                                                        View find8 = ViewBindings.findChildViewById(rootView, R.id.v_ready_flower_guide);
                                                                                                                                                        if (find8 != null) {
                                                                                                                                                            i = R.id.v_ready_star_guide;
                                                                                                                                                            View find9 = ViewBindings.findChildViewById(rootView, R.id.v_ready_star_guide);
                                                                                                                                                            if (find9 != null) {
                                                                                                                                                                i = R.id.view_arrow;
                                                                                                                                                                View find10 = ViewBindings.findChildViewById(rootView, R.id.view_arrow);
                                                                                                                                                                if (find10 != null) {
                                                                                                                                                                    // Reached only when all 39 lookups succeed. The 13
                                                                                                                                                                    // presence-only views are dropped, and the 27
                                                                                                                                                                    // arguments follow the constructor's parameter
                                                                                                                                                                    // order.
                                                                                                                                                                    return new DialogWidgetPreviewBinding(rootLayout, constraintLayout, frameLayout, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatImageView4, shapeableImageView, linearLayout, constraintLayout2, constraintLayout3, linearLayout2, linearLayout3, find, linearLayout4, recyclerView, find2, appCompatTextView, appCompatTextView2, find3, find4, find5, find6, find7, find8, find9, find10);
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
        // Reached after the first null lookup. For example, if every view exists except tv_unlock
        // and tv_watch_an_ad, i stopped at R.id.tv_unlock, so only that resource name appears in
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
