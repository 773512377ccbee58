/*
 * Lazy value provider for SubscribeActivity. Each instance is bound to one index, and invoke
 * returns either the view with the matching id or a value read from the launching intent. Indexes
 * 0 to 10 are listed, and the view lookup runs again on every call.
 */
package fonts.keyboard.fontboard.stylish.iap;

import fonts.keyboard.fontboard.stylish.R;
import functions.ValueProvider;

public final class SubscribeExtrasLookup implements ValueProvider {
    private final int index;
    private final SubscribeActivity activity;

    public SubscribeExtrasLookup(SubscribeActivity activity, int index) {
        super();
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return this.activity.findViewById(R.id.tv_year_price);
            case 1:
                return this.activity.findViewById(R.id.tv_weekly_unit);
            case 2:
                // A missing theme_id extra gives -1.
                return Integer.valueOf(this.activity.getIntent().getIntExtra("theme_id", -1));
            case 3:
                return this.activity.findViewById(R.id.tv_continue);
            case 4:
                return this.activity.findViewById(R.id.tv_iap_tips);
            case 5:
                return this.activity.findViewById(R.id.iv_next);
            case 6:
                String from = this.activity.getIntent().getStringExtra("from");
                // A missing from extra becomes from_other, so this case never returns null.
                return from == null ? "from_other" : from;
            case 7:
                String aiFunction = this.activity.getIntent().getStringExtra("ai_function");
                // A missing ai_function extra becomes the empty string.
                return aiFunction == null ? "" : aiFunction;
            case 8:
                return this.activity.findViewById(R.id.cl_yearly_price);
            case 9:
                return this.activity.findViewById(R.id.cl_weekly_price);
            case 10:
                return this.activity.findViewById(R.id.cl_commit);
            // Every index above 10, and any negative index, lands here on the small
            // restore-purchase view.
            default:
                return this.activity.findViewById(R.id.tv_restore_purchase_small);
        }
    }
}
