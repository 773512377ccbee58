/*
 * Binds the activity_subscribe_offline layout, whose root is a LinearLayout, to 25 typed final
 * fields: two checkboxes, three ConstraintLayout rows, a CardView, three images, four plain Views
 * and twelve text views. inflate creates the view tree from the layout resource and passes its
 * root to bind. bind walks 25 ids in a fixed order, and each lookup is nested inside the previous
 * one's success. Only when all of them resolve does bind call the constructor; otherwise it throws
 * a NullPointerException naming the first absent id. Constructor arguments are positional and do
 * not follow field order, so callers must match the parameter list.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fonts.keyboard.fontboard.stylish.R;
import androidx.viewbinding.ViewBindings;

public final class ActivitySubscribeOfflineBinding implements ViewBinding {
    /**
     * Root returned by getRoot. bind casts the inflated root to LinearLayout, so the layout's top
     * element must be one.
     */
    public final LinearLayout rootView;

    /**
     * banner is typed as plain View, as are statusBar, spacePriceAndTips and saveTagGuide. bind
     * does no cast for these, so any widget class under their ids is accepted.
     */
    public final View banner;

    /**
     * The two checkbox fields are cast from the lookup result. If the layout declares another
     * widget class under cb_subscribe_weekly or cb_subscribe_yearly, bind throws
     * ClassCastException rather than the missing-view message.
     */
    public final AppCompatCheckBox cbSubscribeWeekly;

    public final AppCompatCheckBox cbSubscribeYearly;

    /**
     * The three ConstraintLayout fields are containers as well as bound views. Their own children
     * are still reached by id through the lookups on rootView, not through these fields.
     */
    public final ConstraintLayout clCommit;

    public final ConstraintLayout clWeeklyPrice;

    public final ConstraintLayout clYearlyPrice;

    /**
     * Cast to CardView in bind. The element under cv_subscribe_commit must be that class or a
     * subclass.
     */
    public final CardView cvSubscribeCommit;

    public final AppCompatImageView ivBtnLight;

    public final AppCompatImageView ivClose;

    public final AppCompatImageView ivNext;

    /**
     * Filled from the id v_save_tag_guide, whose name differs from the field name. When the layout
     * changes, match this field by that id, not by its own name.
     */
    public final View saveTagGuide;

    public final View spacePriceAndTips;

    public final View statusBar;

    /**
     * The twelve text view fields share one type. The compiler cannot catch two of them being
     * swapped in the constructor call or in bind.
     */
    public final AppCompatTextView tvContinue;

    public final AppCompatTextView tvDiscount;

    public final AppCompatTextView tvIapTips;

    public final AppCompatTextView tvPaymentStatus;

    public final AppCompatTextView tvRestoreDetail;

    public final AppCompatTextView tvRestorePurchase;

    public final AppCompatTextView tvTitle;

    public final AppCompatTextView tvWeeklyName;

    public final AppCompatTextView tvWeeklyPrice;

    public final AppCompatTextView tvYearName;

    public final AppCompatTextView tvYearWeek;

    public final AppCompatTextView tvYearlyPrice;

    /**
     * saveTagGuide comes last here, although it is declared right after ivNext. Every argument is
     * positional, and twelve of them share the AppCompatTextView type, so adding or reordering a
     * view means keeping this list and the call in bind in the same order.
     */
    public ActivitySubscribeOfflineBinding(LinearLayout rootView, View banner, AppCompatCheckBox cbSubscribeWeekly, AppCompatCheckBox cbSubscribeYearly, ConstraintLayout clCommit, ConstraintLayout clWeeklyPrice, ConstraintLayout clYearlyPrice, CardView cvSubscribeCommit, AppCompatImageView ivBtnLight, AppCompatImageView ivClose, AppCompatImageView ivNext, View spacePriceAndTips, View statusBar, AppCompatTextView tvContinue, AppCompatTextView tvDiscount, AppCompatTextView tvIapTips, AppCompatTextView tvPaymentStatus, AppCompatTextView tvRestoreDetail, AppCompatTextView tvRestorePurchase, AppCompatTextView tvTitle, AppCompatTextView tvWeeklyName, AppCompatTextView tvWeeklyPrice, AppCompatTextView tvYearName, AppCompatTextView tvYearWeek, AppCompatTextView tvYearlyPrice, View saveTagGuide) {
        this.rootView = rootView;
        this.banner = banner;
        this.cbSubscribeWeekly = cbSubscribeWeekly;
        this.cbSubscribeYearly = cbSubscribeYearly;
        this.clCommit = clCommit;
        this.clWeeklyPrice = clWeeklyPrice;
        this.clYearlyPrice = clYearlyPrice;
        this.cvSubscribeCommit = cvSubscribeCommit;
        this.ivBtnLight = ivBtnLight;
        this.ivClose = ivClose;
        this.ivNext = ivNext;
        this.spacePriceAndTips = spacePriceAndTips;
        this.statusBar = statusBar;
        this.tvContinue = tvContinue;
        this.tvDiscount = tvDiscount;
        this.tvIapTips = tvIapTips;
        this.tvPaymentStatus = tvPaymentStatus;
        this.tvRestoreDetail = tvRestoreDetail;
        this.tvRestorePurchase = tvRestorePurchase;
        this.tvTitle = tvTitle;
        this.tvWeeklyName = tvWeeklyName;
        this.tvWeeklyPrice = tvWeeklyPrice;
        this.tvYearName = tvYearName;
        this.tvYearWeek = tvYearWeek;
        this.tvYearlyPrice = tvYearlyPrice;
        this.saveTagGuide = saveTagGuide;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root stays unattached and gets no layout params from a
     * parent.
     */
    public static ActivitySubscribeOfflineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySubscribeOfflineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes the inflater return the layout root rather than
        // the parent, which bind needs. When attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.activity_subscribe_offline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySubscribeOfflineBinding bind(View rootView) {
        // Holds the id of the lookup in progress. Once a check fails, nothing overwrites it, so it
        // names the first missing view.
        int id;
        missingId: {
            // Every step follows one pattern: record the id, look it up among rootView's
            // descendants, and go deeper only if the result is non-null. A null drops out of the
            // labeled block to the throw at the end.
            id = R.id.banner;
            View banner = ViewBindings.findChildViewById(rootView,R.id.banner);
            if (banner != null) {
                id = R.id.cb_subscribe_weekly;
                AppCompatCheckBox cbSubscribeWeekly = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView,R.id.cb_subscribe_weekly);
                if (cbSubscribeWeekly != null) {
                    id = R.id.cb_subscribe_yearly;
                    AppCompatCheckBox cbSubscribeYearly = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView,R.id.cb_subscribe_yearly);
                    if (cbSubscribeYearly != null) {
                        id = R.id.cl_commit;
                        // Checks for cl_commit, cl_weekly_price and cl_yearly_price run one after
                        // another. Only the first of them that is absent gets reported.
                        ConstraintLayout clCommit = (ConstraintLayout) ViewBindings.findChildViewById(rootView,R.id.cl_commit);
                        if (clCommit != null) {
                            id = R.id.cl_weekly_price;
                            ConstraintLayout clWeeklyPrice = (ConstraintLayout) ViewBindings.findChildViewById(rootView,R.id.cl_weekly_price);
                            if (clWeeklyPrice != null) {
                                id = R.id.cl_yearly_price;
                                ConstraintLayout clYearlyPrice = (ConstraintLayout) ViewBindings.findChildViewById(rootView,R.id.cl_yearly_price);
                                if (clYearlyPrice != null) {
                                    id = R.id.cv_subscribe_commit;
                                    CardView cvSubscribeCommit = (CardView) ViewBindings.findChildViewById(rootView,R.id.cv_subscribe_commit);
                                    if (cvSubscribeCommit != null) {
                                        id = R.id.iv_btn_light;
                                        // The three image lookups need an AppCompatImageView, or a
                                        // subclass, under each id for the cast to succeed.
                                        AppCompatImageView ivBtnLight = (AppCompatImageView) ViewBindings.findChildViewById(rootView,R.id.iv_btn_light);
                                        if (ivBtnLight != null) {
                                            id = R.id.iv_close;
                                            AppCompatImageView ivClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView,R.id.iv_close);
                                            if (ivClose != null) {
                                                id = R.id.iv_next;
                                                AppCompatImageView ivNext = (AppCompatImageView) ViewBindings.findChildViewById(rootView,R.id.iv_next);
                                                if (ivNext != null) {
                                                    id = R.id.space_price_and_tips;
                                                    // space_price_and_tips and status_bar are fetched as
                                                    // plain View with no cast, so only their presence is
                                                    // checked.
                                                    View spacePriceAndTips = ViewBindings.findChildViewById(rootView,R.id.space_price_and_tips);
                                                    if (spacePriceAndTips != null) {
                                                        id = R.id.status_bar;
                                                        View statusBar = ViewBindings.findChildViewById(rootView,R.id.status_bar);
                                                        if (statusBar != null) {
                                                            // From here, twelve text views are checked back to
                                                            // back. With a layout missing several of them,
                                                            // fixing the reported one may simply expose the next
                                                            // one on the next run.
                                                            id = R.id.tv_continue;
                                                            AppCompatTextView tvContinue = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.tv_continue);
                                                            if (tvContinue != null) {
                                                                id = R.id.tv_discount;
                                                                AppCompatTextView tvDiscount = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.tv_discount);
                                                                if (tvDiscount != null) {
                                                                    id = R.id.tv_iap_tips;
                                                                    AppCompatTextView tvIapTips = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.tv_iap_tips);
                                                                    if (tvIapTips != null) {
                                                                        id = R.id.tv_payment_status;
                                                                        AppCompatTextView tvPaymentStatus = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.tv_payment_status);
                                                                        if (tvPaymentStatus != null) {
                                                                            id = R.id.tv_restore_detail;
                                                                            AppCompatTextView tvRestoreDetail = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.tv_restore_detail);
                                                                            if (tvRestoreDetail != null) {
                                                                                id = R.id.tv_restore_purchase;
                                                                                AppCompatTextView tvRestorePurchase = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.tv_restore_purchase);
                                                                                if (tvRestorePurchase != null) {
                                                                                    id = R.id.tv_title;
                                                                                    // tv_title is the seventh of the twelve text
                                                                                    // lookups. Its position only matters for which id
                                                                                    // the error names when several are missing.
                                                                                    AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.tv_title);
                                                                                    if (tvTitle != null) {
                                                                                        id = R.id.tv_weekly_name;
                                                                                        AppCompatTextView tvWeeklyName = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.tv_weekly_name);
                                                                                        if (tvWeeklyName != null) {
                                                                                            id = R.id.tv_weekly_price;
                                                                                            AppCompatTextView tvWeeklyPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.tv_weekly_price);
                                                                                            if (tvWeeklyPrice != null) {
                                                                                                id = R.id.tv_year_name;
                                                                                                AppCompatTextView tvYearName = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.tv_year_name);
                                                                                                if (tvYearName != null) {
                                                                                                    id = R.id.tv_year_week;
                                                                                                    AppCompatTextView tvYearWeek = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.tv_year_week);
                                                                                                    if (tvYearWeek != null) {
                                                                                                        id = R.id.tv_yearly_price;
                                                                                                        AppCompatTextView tvYearlyPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.tv_yearly_price);
                                                                                                        if (tvYearlyPrice != null) {
                                                                                                            // The last required id is v_save_tag_guide. The
                                                                                                            // value found here becomes the saveTagGuide field
                                                                                                            // and the final constructor argument.
                                                                                                            id = R.id.v_save_tag_guide;
                                                                                                            View saveTagGuide = ViewBindings.findChildViewById(rootView,R.id.v_save_tag_guide);
                                                                                                            if (saveTagGuide != null) {
                                                                                                                // Casting the root to LinearLayout means a layout
                                                                                                                // whose top element is another class throws
                                                                                                                // ClassCastException. The arguments follow the
                                                                                                                // constructor's parameter order, which ends with
                                                                                                                // saveTagGuide.
                                                                                                                return new ActivitySubscribeOfflineBinding((LinearLayout) rootView,
                                                                                                                        banner, cbSubscribeWeekly, cbSubscribeYearly, clCommit, clWeeklyPrice,
                                                                                                                        clYearlyPrice, cvSubscribeCommit, ivBtnLight, ivClose, ivNext,
                                                                                                                        spacePriceAndTips, statusBar, tvContinue, tvDiscount, tvIapTips,
                                                                                                                        tvPaymentStatus, tvRestoreDetail, tvRestorePurchase, tvTitle,
                                                                                                                        tvWeeklyName, tvWeeklyPrice, tvYearName, tvYearWeek, tvYearlyPrice,
                                                                                                                        saveTagGuide);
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
        // Reached only after some lookup returned null. For example, if tv_discount is the first
        // absent id, id holds R.id.tv_discount and the message ends with its full resource name,
        // ending in :id/tv_discount.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
