/*
 * Reacts when the guide pager selects a page. It passes a decoded event name and a one-based page
 * number to o_2.L, then updates the guide activity's continue label and indicator selection from
 * the pager's current item.
 */
package fonts.keyboard.fontboard.stylish.home;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.util2.EntityDbHelper;

public final class GuidePageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final GuideActivity guideActivity;

    public GuidePageChangeListener(GuideActivity activity) {
        this.guideActivity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        String eventName = EntityDbHelper.decodeString("", "");
        String eventValue = EntityDbHelper.decodeString("", "") + (position + 1);
        kotlin.reflect.o_2.L(this.guideActivity, eventName, eventValue);
        int n = GuideActivity.DEFAULT_INDEX;
        GuideActivity activity = this.guideActivity;
        ViewPager2 vp = activity.viewPager;
        // A null pager is treated as item 0.
        int currentItem = vp != null ? vp.getCurrentItem() : 0;
        TextView continueText = activity.continueText;
        // Only the last indicator index gets the second string resource. For example, with 4
        // indicators, items 0–2 get the first string and item 3 gets the second.
        int msgId = currentItem < activity.indicators.length - 1
                ? 2132017660
                : 2132017310;
        continueText.setText(activity.getString(msgId));
        ViewPager2 viewPager = activity.viewPager;
        int selected = viewPager != null ? viewPager.getCurrentItem() : 0;
        for (int i = 0; i < activity.indicators.length; i++) {
            activity.indicators[i].setSelected(selected == i);
        }
    }
}
