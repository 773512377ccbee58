/*
 * Lazy provider for SubscribeOfflineActivity, bound to one index. Index 0 reads the theme_id
 * extra, index 1 the entrance extra, and any other index inflates a view binding.
 */
package fonts.keyboard.fontboard.stylish.iap;

import fonts.keyboard.fontboard.stylish.databinding.ActivitySubscribeOfflineBinding;
import functions.ValueProvider;

public final class SubscribeOfflineViewLookup implements ValueProvider {
    private final int index;
    private final SubscribeOfflineActivity activity;

    public SubscribeOfflineViewLookup(SubscribeOfflineActivity activity, int index) {
        super();
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                // Gives -1 when the extra is absent.
                return Integer.valueOf(this.activity.getIntent().getIntExtra("theme_id", -1));
            case 1:
                String entrance = this.activity.getIntent().getStringExtra("entrance");
                // A missing entrance extra becomes the empty string.
                return entrance == null ? "" : entrance;
            default:
                // Each call inflates a new binding, and nothing is cached.
                return ActivitySubscribeOfflineBinding.inflate(activity.getLayoutInflater());
        }
    }
}
