/*
 * Lazy provider for SubscribeActivity, bound to one index. Indexes 0 to 5 and 7 to 11 return a
 * view looked up by id, index 6 returns the entrance extra, and any other index returns the yearly
 * per-price view. The lookup runs on every call, so findViewById gives null when the id is not in
 * the current layout.
 */
package fonts.keyboard.fontboard.stylish.iap;

import fonts.keyboard.fontboard.stylish.R;
import functions.ValueProvider;

public final class SubscribeViewLookup implements ValueProvider {
    private final int index;
    private final SubscribeActivity activity;

    public SubscribeViewLookup(SubscribeActivity activity, int index) {
        super();
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return this.activity.findViewById(R.id.ll_yearly_price_dots);
            case 1:
                return this.activity.findViewById(R.id.tv_year_week);
            case 2:
                return this.activity.findViewById(R.id.tv_weekly_price);
            case 3:
                return this.activity.findViewById(R.id.iv_close);
            case 4:
                return this.activity.findViewById(R.id.tv_discount);
            case 5:
                return this.activity.findViewById(R.id.tv_restore_detail);
            case 6:
                String entrance = this.activity.getIntent().getStringExtra("entrance");
                // A missing entrance extra becomes the empty string, never null.
                return entrance == null ? "" : entrance;
            case 7:
                return this.activity.findViewById(R.id.tv_title);
            case 8:
                return this.activity.findViewById(R.id.tv_year_name);
            case 9:
                return this.activity.findViewById(R.id.tv_weekly_name);
            case 10:
                return this.activity.findViewById(R.id.tv_payment_status);
            case 11:
                return this.activity.findViewById(R.id.tv_restore_purchase);
            // Indexes above 11, and negative indexes, all land here.
            default:
                return this.activity.findViewById(R.id.tv_year_per_price);
        }
    }
}
