/*
 * Keeps the fragment's tab selection in step with the pager by passing each newly selected page
 * position to HomeFragment.selectTab.
 */
package fonts.keyboard.fontboard.stylish.home.fragment;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final HomeFragment fragment;

    public PageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        int defaultPosition = HomeFragment.DEFAULT_POSITION;
        fragment.selectTab(position);
    }
}
