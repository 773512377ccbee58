/*
 * Lazy provider of intent extras for SubscribeOfflineActivity. Index 0 gives the from extra and
 * any other index gives the ai_function extra. Missing values become from_other or the empty
 * string, so neither result is null.
 */
package fonts.keyboard.fontboard.stylish.iap;

import functions.ValueProvider;

public final class SubscribeOfflineExtrasLookup implements ValueProvider {
    private final int index;
    private final SubscribeOfflineActivity activity;

    public SubscribeOfflineExtrasLookup(SubscribeOfflineActivity activity, int index) {
        super();
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                String from = this.activity.getIntent().getStringExtra("from");
                return from == null ? "from_other" : from;
            default:
                String aiFunction = this.activity.getIntent().getStringExtra("ai_function");
                return aiFunction == null ? "" : aiFunction;
        }
    }
}
