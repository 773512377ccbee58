/*
 * Handles two toolbar actions chosen by the mode given at construction. Mode 0 copies the search
 * field's text, and any other mode opens WidgetsUnlockedActivity.
 */
package fonts.keyboard.fontboard.stylish.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import clicklistener.BaseClickListener;
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetsUnlockedActivity;
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils;
import textcodec.EntityDbHelper;

public final class ToolbarClickListener extends BaseClickListener {

    public final int mode;
    public final HomeFragment fragment;

    public ToolbarClickListener(HomeFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onViewClick(View view) {
        HomeFragment fragment = this.fragment;
        // Every non-zero mode takes the default branch, so for example modes 1 and 7 behave the
        // same.
        switch (mode) {
            case 0:
                try {
                    String edit = fragment.editText.getText().toString();
                    if (!TextUtils.isEmpty(edit)) {
                        // Empty text copies nothing, and any exception while reading or copying
                        // the text is dropped.
                        HomeFragment.copyText(fragment, edit);
                    }
                } catch (Exception e) {
                }
                return;
            default:
                Context context = fragment.getContext();
                // Without a context nothing happens: no call, no navigation and no badge change.
                if (context != null) {
                    kotlin.reflect.o_2.J(context, EntityDbHelper.decode("U2U3YjhhImQVcC9nZQ==", "VI0OzFee"), EntityDbHelper.decode("F24Eb1trCWQ=", "mAnjvEWj"));
                    // ActivityUtils.beforeLeave runs with the all-fonts tab before the new
                    // activity starts.
                    ActivityUtils.beforeLeave(fragment.getActivity(), fragment.allFontsTab);
                    context.startActivity(new Intent(context, WidgetsUnlockedActivity.class));
                    // The favourites badge is hidden only after the widgets screen has been
                    // started.
                    fragment.favouritesNewBadge.setVisibility(View.GONE);
                    return;
                } else {
                    return;
                }
        }
    }
}
