package fonts.keyboard.fontboard.stylish.home.fragment;

import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils;

/**
 * Deferred call that updates the theme fragment's current activity.
 */
public final class ActivityRunnable implements Runnable {

    public final ThemeFragment fragment;

    public ActivityRunnable(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ThemeFragment.Companion companion = ThemeFragment.Companion;
        ActivityUtils.updateActivity(this.fragment.getActivity());
    }
}
