/*
 * Runnable that performs one of two deferred actions chosen by kind. Kind 0 treats target as a
 * PanelController and value as a position. Any other kind treats target as a
 * SystemForegroundService and value as a notification id to cancel.
 */
package app.diacritics;

import androidx.work.impl.foreground.SystemForegroundService;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public CallbackRunnable(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                int position = this.value;
                PanelController panel = (PanelController) this.target;
                try {
                    // Positions of 3 or less leave the retry count untouched. Any exception from
                    // either panel call is swallowed.
                    if (position > 3) {
                        panel.setRetryCount(position);
                    }
                    panel.setRefreshing(true);
                } catch (Exception e) {
                    e.getMessage();
                }
                return;
            }
            default: {
                ((android.app.NotificationManager) ((SystemForegroundService) this.target).getSystemService(android.content.Context.NOTIFICATION_SERVICE)).cancel(this.value);
                return;
            }
        }
    }
}
