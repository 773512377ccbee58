/*
 * Handles a launcher result that must be a Boolean. When it is true and WidgetsRepository reports
 * placed widgets, C_2.e starts SplashLauncherCoroutine for the splash activity on the value q_2.a
 * returns for it.
 */
package fonts.keyboard.fontboard.stylish.home;

import androidx.activity.result.ActivityResultCallback;

import fonts.keyboard.fontboard.stylish.appwidgets.WidgetsRepository;

public final class LauncherResultCallback implements ActivityResultCallback {
    public final SplashActivity splashActivity;

    public LauncherResultCallback(SplashActivity activity) {
        this.splashActivity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        // Unboxing throws if the result is null or not a Boolean.
        boolean wasPinned = (Boolean) result;
        int n = SplashActivity.DEFAULT_STATE;

        if (wasPinned) {
            WidgetsRepository repo = WidgetsRepository.INSTANCE;
            if (!WidgetsRepository.hasPlacedWidgets()) return;

            SplashActivity activity = this.splashActivity;
            kotlinx.coroutines.C_2.e(androidx.lifecycle.q_2.a(activity), null, null,
                    (scope, continuation) -> new SplashLauncherCoroutine(activity).invoke(continuation), 3);
        }
    }
}
