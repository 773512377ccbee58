/*
 * Handles a panel button click, with the action fixed at construction by kind: 0 dismisses the
 * rating prompt, 1 reloads the panel, 2 opens keyboard settings, and any other value returns the
 * panel to its first page.
 */
package app.diacritics;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import analytics.Analytics;
import clicks.BaseClickListener;
import fonts.keyboard.fontboard.stylish.common.utils.RateDialogHelper;
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder;
import fonts.keyboard.fontboard.stylish.home.activity.SettingActivityInstance;

public final class ActionClickListener extends BaseClickListener {
    public final int kind;
    public final PanelController owner;

    public ActionClickListener(PanelController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAction(View view) {
        switch (this.kind) {
            case 0: {
                PanelController panel = this.owner;
                panel.rateLayout.setVisibility(View.GONE);
                Context context2 = panel.context;
                // The time is stored in the shared static first, so the analytics record logs that
                // very same value.
                RateDialogHelper.lastPromptTime = System.currentTimeMillis();
                Analytics.record(context2, "show_rate_time", RateDialogHelper.lastPromptTime);
                return;
            }
            case 1: {
                PanelController.reloadPanel(this.owner);
                return;
            }
            case 2: {
                PanelController panel = this.owner;
                Intent intent2 = new Intent(panel.context, SettingActivityInstance.class);
                intent2.putExtra("setting_type", "keyboard_type");
                // The panel context need not be an activity, and starting an activity from a
                // non-activity context needs the new-task flag.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ViewFinder.startActivitySafely(panel.context, intent2);
                return;
            }
            default: {
                PanelController panel = this.owner;
                // The page index is reset before the visibility changes, so the refresh that
                // follows draws page 0.
                panel.pageIndex = 0;
                panel.setPanelVisible(true);
                panel.setBannerVisible(false);
                panel.refreshPanel();
                return;
            }
        }
    }
}
