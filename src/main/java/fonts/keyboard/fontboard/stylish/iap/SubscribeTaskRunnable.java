/*
 * Runnable for SubscribeActivity that does one of two jobs, chosen by index. Index 0 moves the
 * banner pager on by one page: it animates an integer from 0 to the page distance, which the
 * fake-drag listeners turn into drag steps, and it posts itself again every 3 seconds while the
 * counter is below the number of banner layouts. Any other index ends a purchase query and then
 * reports success or shows the no-purchase dialog.
 */
package fonts.keyboard.fontboard.stylish.iap;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager2.widget.ViewPager2;

public final class SubscribeTaskRunnable implements Runnable {
    private final int index;
    private final SubscribeActivity activity;

    public SubscribeTaskRunnable(SubscribeActivity activity, int index) {
        super();
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                int nextPosition = this.activity.getCurrentPage() + 1;
                ViewPager2 pager = this.activity.getBannerPager();
                // Reset to 0 so that the first update measures its delta from zero, not from the
                // end of the previous animation.
                FakeDragState.lastValue = 0;
                // With current page 2, pager item 2 and width 1080, the target is page 3 and the
                // range is 0 to 1080.
                int[] range = new int[]{0, (nextPosition - pager.getCurrentItem()) * pager.getWidth()};
                ValueAnimator animator = ValueAnimator.ofInt(range);
                animator.addUpdateListener(new FakeDragUpdateListener(pager));
                animator.addListener(new FakeDragAnimatorListener(pager));
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(600);
                animator.start();
                this.activity.setAutoScrollCounter(this.activity.getAutoScrollCounter() + 1);
                // The counter is raised before the check, so with 3 layouts and a counter starting
                // at 0 the banner advances three times.
                if (this.activity.getAutoScrollCounter() < this.activity.getBannerLayouts().size()) {
                    this.activity.getDelayHandler().postDelayed(new SubscribeTaskRunnable(activity, 0), 3000);
                }
                break;
            default:
                // The helper is told the query has finished before the result decides between
                // success and the dialog.
                this.activity.getBillingHelper().onQueryFinished();
                if (MyIabHelper.isAdsRemoved()) {
                    com.google.android.lib.core.log.file.FileLog.g("restorePurchase onQueryResult onPaySuccess");
                    this.activity.onPaySuccess("restorePurchase");
                } else {
                    this.activity.showNoPurchaseDialog();
                }
                break;
        }
    }
}
