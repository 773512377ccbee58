/*
 * Observer that shows or hides the theme fragment's setting view from a Boolean value: true sets
 * it to GONE, and false sets it to VISIBLE.
 */
package fonts.keyboard.fontboard.stylish.home.fragment;

import android.view.View;

import androidx.lifecycle.Observer;

import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils;

public final class ProVisibilityObserver implements Observer {

    public final ThemeFragment fragment;

    public ProVisibilityObserver(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean hide = (Boolean) value;
        int visibility;
        ThemeFragment fragment;
        // A null value, or a fragment that is no longer alive, is ignored and the view keeps its
        // current visibility.
        if (hide != null) {
            fragment = this.fragment;
            if (CollectionUtils.isFragmentAlive(fragment)) {
                View settingView = fragment.getSettingView();
                if (hide) {
                    visibility = View.GONE;
                } else {
                    visibility = View.VISIBLE;
                }

                settingView.setVisibility(visibility);
            }
        }

    }
}
