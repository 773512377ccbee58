package fonts.keyboard.fontboard.stylish.home.fragment;

import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils;

/**
 * Deferred call that hides the soft keyboard once the theme tab is shown.
 */
public final class ActivityRunnable implements Runnable {

    public final ThemeFragment fragment;

    public ActivityRunnable(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ActivityUtils.hideSoftInput(this.fragment.getActivity());
    }
}
