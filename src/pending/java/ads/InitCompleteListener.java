/*
 * Handles the Mobile Ads initialization callback by marking AdsManager finished and initialized,
 * then reporting success through onInitFinished.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class InitCompleteListener implements OnInitializationCompleteListener {

    public final Activity activity;

    public InitCompleteListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        // Flags are updated before onInitFinished runs, so code it triggers sees the finished
        // state.
        AdsManager.initializing = false;
        AdsManager.initialized = true;
        AdsManager.onInitFinished(true);
    }
}
