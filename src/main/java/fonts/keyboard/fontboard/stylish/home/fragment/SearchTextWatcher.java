/*
 * Watches the search field. After each edit it shows the copy icon when there is text and hides it
 * when the field is empty. On each change it sends the text to the fragment's main handler,
 * throttling bursts of typing.
 */
package fonts.keyboard.fontboard.stylish.home.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public final class SearchTextWatcher implements android.text.TextWatcher {

    public final HomeFragment fragment;

    public SearchTextWatcher(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
            HomeFragment fragment = this.fragment;
            if (fragment.copyImage.getVisibility() != View.VISIBLE) {
                fragment.copyImage.setVisibility(View.VISIBLE);
            }
        } else {
            HomeFragment fragment = this.fragment;
            if (fragment.copyImage.getVisibility() != View.GONE) {
                fragment.copyImage.setVisibility(View.GONE);
            }
        }
    }

    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        String text = sequence.toString();
        HomeFragment fragment = this.fragment;
        // Clearing visibleFlag lets the next list scroll hide the keyboard again.
        fragment.visibleFlag = false;
        Message message = Message.obtain();
        Handler mainHandler = fragment.mainHandler;
        if (mainHandler != null) {
            // Drops any pending delayed update, so only the latest text is handled.
            mainHandler.removeMessages(11003);
        }

        message.obj = text;
        // Typing within 500 ms of the last update is sent delayed, otherwise at once
        if (System.currentTimeMillis() - fragment.lastUpdateTime <= 500L) {
            message.what = 11003;
            mainHandler.sendMessageDelayed(message, 600L);
        } else {
            message.what = 11002;
            fragment.lastUpdateTime = System.currentTimeMillis();
            mainHandler.sendMessage(message);
        }
    }
}
