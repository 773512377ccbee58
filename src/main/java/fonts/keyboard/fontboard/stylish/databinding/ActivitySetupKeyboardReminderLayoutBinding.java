/*
 * Binds the views of the activity_setup_keyboard_reminder_layout layout to typed final fields.
 * inflate turns the layout resource into a view tree and passes its root to bind. bind checks
 * eight ids in a fixed order and builds the binding only when every one of them resolves. Six of
 * the found views are kept, along with the ConstraintLayout root. On the first absent id, bind
 * throws a NullPointerException carrying that id's resource name, so it never returns a partly
 * filled binding.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fonts.keyboard.fontboard.stylish.R;
import androidx.viewbinding.ViewBindings;

public final class ActivitySetupKeyboardReminderLayoutBinding implements ViewBinding {
    /**
     * Root returned by getRoot. bind casts the inflated root to ConstraintLayout, so the layout's
     * top element must be one.
     */
    public final ConstraintLayout rootView;

    public final AppCompatTextView btnActivateAaKb;

    public final AppCompatImageView ivBack;

    public final AppCompatImageView ivProtectionImg;

    public final View statusBar;

    public final AppCompatTextView tvSetupReminder1;

    /**
     * vGuideTitle and statusBar are typed as plain View, so bind accepts any widget class under
     * their ids without a cast.
     */
    public final View vGuideTitle;

    public ActivitySetupKeyboardReminderLayoutBinding(ConstraintLayout rootView, AppCompatTextView btnActivateAaKb, AppCompatImageView ivBack, AppCompatImageView ivProtectionImg, View statusBar, AppCompatTextView tvSetupReminder1, View vGuideTitle) {
        this.rootView = rootView;
        this.btnActivateAaKb = btnActivateAaKb;
        this.ivBack = ivBack;
        this.ivProtectionImg = ivProtectionImg;
        this.statusBar = statusBar;
        this.tvSetupReminder1 = tvSetupReminder1;
        this.vGuideTitle = vGuideTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent: the root is not attached and takes no parent layout params.
     */
    public static ActivitySetupKeyboardReminderLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySetupKeyboardReminderLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes the inflater return the layout root rather than
        // the parent, which bind needs. When attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.activity_setup_keyboard_reminder_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySetupKeyboardReminderLayoutBinding bind(View rootView) {
        // Tracks the id being looked up, so that after a failed check it holds the first missing
        // id for the error message.
        int id;
        missingId: {
            // Lookups run in a fixed order, and each one is nested inside the previous success. If
            // two ids are missing, only the earlier one is reported.
            id = R.id.btn_activate_aa_kb;
            AppCompatTextView btnActivateAaKb = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.btn_activate_aa_kb);
            if (btnActivateAaKb != null) {
                id = R.id.iv_back;
                AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView,R.id.iv_back);
                if (ivBack != null) {
                    id = R.id.iv_protection_img;
                    AppCompatImageView ivProtectionImg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.iv_protection_img);
                    if (ivProtectionImg != null) {
                        id = R.id.status_bar;
                        View statusBar = ViewBindings.findChildViewById(rootView,R.id.status_bar);
                        if (statusBar != null) {
                            id = R.id.tv_setup_reminder_1;
                            AppCompatTextView tvSetupReminder1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.tv_setup_reminder_1);
                            if (tvSetupReminder1 != null) {
                                // tv_setup_reminder_2 and tv_setup_reminder_title also gate the
                                // bind. If either is absent, no binding is created, though neither
                                // one is kept in a field.
                                id = R.id.tv_setup_reminder_2;
                                AppCompatTextView tvSetupReminder2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.tv_setup_reminder_2);
                                if (tvSetupReminder2 != null) {
                                    id = R.id.tv_setup_reminder_title;
                                    AppCompatTextView tvSetupReminderTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.tv_setup_reminder_title);
                                    if (tvSetupReminderTitle != null) {
                                        id = R.id.v_guide_title;
                                        View vGuideTitle = ViewBindings.findChildViewById(rootView,R.id.v_guide_title);
                                        if (vGuideTitle != null) {
                                            // Casting the root means a layout whose top element is
                                            // another class fails with ClassCastException instead
                                            // of the missing-view message.
                                            return new ActivitySetupKeyboardReminderLayoutBinding((ConstraintLayout) rootView,
                                                    btnActivateAaKb, ivBack, ivProtectionImg, statusBar, tvSetupReminder1,
                                                    vGuideTitle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if iv_back is absent, id is
        // R.id.iv_back and the message ends with its full resource name, ending in :id/iv_back.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
