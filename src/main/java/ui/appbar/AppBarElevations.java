/*
 * Builds a StateListAnimator that raises an AppBarLayout to a given elevation, and drops it to
 * zero while it is liftable but not lifted. Both changes animate over a duration taken from
 * resources.
 */
package ui.appbar;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.Resources;

import com.google.android.material.appbar.AppBarLayout;

import fonts.keyboard.fontboard.stylish.R;

/** Utility used to apply animated elevations to AppBarLayout. */
public final class AppBarElevations {
  public static final int[] stateListAnimatorAttrs = new int[] {android.R.attr.stateListAnimator};

  /** Apply a StateListAnimator to the given AppBarLayout that will animate the elevation. */
  public static void applyLiftAnimation(AppBarLayout appBarLayout, float elevation) {
    Resources resources = appBarLayout.getResources();
    // The same duration is used for both animated transitions; only the fallback state changes
    // instantly.
    int animDuration = resources.getInteger(R.integer.app_bar_elevation_anim_duration);

    StateListAnimator stateListAnimator = new StateListAnimator();
    // States are matched in insertion order, so this liftable-and-not-lifted case must come before
    // the plain enabled one, or it would never apply.
    stateListAnimator.addState(
        new int[] {android.R.attr.state_enabled, R.attr.state_liftable, -R.attr.state_lifted},
        ObjectAnimator.ofFloat(appBarLayout, "elevation", 0).setDuration(animDuration));
    stateListAnimator.addState(
        new int[] {android.R.attr.state_enabled},
        ObjectAnimator.ofFloat(appBarLayout, "elevation", elevation).setDuration(animDuration));
    // The empty state set matches anything left over, such as a disabled bar, which snaps to zero
    // elevation with no animation.
    stateListAnimator.addState(
        new int[] {}, ObjectAnimator.ofFloat(appBarLayout, "elevation", 0).setDuration(0));
    appBarLayout.setStateListAnimator(stateListAnimator);
  }
}
