/*
 * Binds the views of the activity_offline_mode layout to typed final fields, so an activity can
 * reach them without repeated id lookups. inflate builds the view tree from the layout resource
 * and hands its root to bind. bind finds each required child by id. It either returns a binding
 * holding the root and four of those children, or throws naming the first id it could not find.
 * The fields are set once in the constructor and never reassigned, so a binding stays tied to the
 * single view tree it was built from.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fonts.keyboard.fontboard.stylish.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityOfflineModeBinding implements ViewBinding {
    /**
     * Root of the inflated tree and the value getRoot returns. bind requires it to be a
     * ConstraintLayout.
     */
    public final ConstraintLayout rootView;

    public final AppCompatImageView midBackImg;

    public final View settingOfflineBg;

    public final View statusBar;

    public final SwitchCompat switchOfflineMode;

    public ActivityOfflineModeBinding(ConstraintLayout rootView, AppCompatImageView midBackImg, View settingOfflineBg, View statusBar, SwitchCompat switchOfflineMode) {
        this.rootView = rootView;
        this.midBackImg = midBackImg;
        this.settingOfflineBg = settingOfflineBg;
        this.statusBar = statusBar;
        this.switchOfflineMode = switchOfflineMode;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is attached nowhere and gets no layout params from a
     * parent.
     */
    public static ActivityOfflineModeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityOfflineModeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root rather
        // than the parent, and the binding wraps that root. Attaching is done by hand below. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.activity_offline_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityOfflineModeBinding bind(View rootView) {
        // Holds the id currently being looked up. When a check fails, it still names the first
        // missing view, which the exception after the block reports.
        int id;
        missingId: {
            // Each step sets id before its lookup. A null result skips every later step and drops
            // out of the labeled block to the throw at the end.
            id = R.id.mid_back_img;
            AppCompatImageView midBackImg = (AppCompatImageView) ViewBindings.findChildViewById(rootView,R.id.mid_back_img);
            if (midBackImg != null) {
                // mid_title, setting_offline_icon_bg and setting_offline_tv are required as well.
                // A layout lacking any of them fails to bind, just as it would for a view stored
                // in a field.
                id = R.id.mid_title;
                AppCompatTextView midTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.mid_title);
                if (midTitle != null) {
                    id = R.id.setting_offline_bg;
                    View settingOfflineBg = ViewBindings.findChildViewById(rootView,R.id.setting_offline_bg);
                    if (settingOfflineBg != null) {
                        id = R.id.setting_offline_icon_bg;
                        AppCompatImageView settingOfflineIconBg = (AppCompatImageView) ViewBindings.findChildViewById(rootView,R.id.setting_offline_icon_bg);
                        if (settingOfflineIconBg != null) {
                            id = R.id.setting_offline_tv;
                            AppCompatTextView settingOfflineTv = (AppCompatTextView) ViewBindings.findChildViewById(rootView,R.id.setting_offline_tv);
                            if (settingOfflineTv != null) {
                                id = R.id.status_bar;
                                View statusBar = ViewBindings.findChildViewById(rootView,R.id.status_bar);
                                if (statusBar != null) {
                                    id = R.id.switch_offline_mode;
                                    SwitchCompat switchOfflineMode = (SwitchCompat) ViewBindings.findChildViewById(rootView,R.id.switch_offline_mode);
                                    if (switchOfflineMode != null) {
                                        // Casting the root means a layout whose root is another
                                        // class throws ClassCastException, not the missing-view
                                        // error.
                                        return new ActivityOfflineModeBinding((ConstraintLayout) rootView, midBackImg,
                                                settingOfflineBg, statusBar, switchOfflineMode);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. For example, if status_bar is absent, id
        // holds R.id.status_bar and the message ends with that id's full resource name, ending in
        // :id/status_bar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
