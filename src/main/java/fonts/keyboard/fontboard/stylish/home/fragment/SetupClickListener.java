/*
 * Click handler that always opens the keyboard setup screen. Before that, it passes the context
 * and two strings from EntityDbHelper.decode to kotlin.reflect.o_2.L.
 */
package fonts.keyboard.fontboard.stylish.home.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import clicklistener.BaseClickListener;
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardTranspActivity;
import textcodec.EntityDbHelper;

public final class SetupClickListener extends BaseClickListener {

    public final HomeFragment fragment;

    public SetupClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onViewClick(View view) {
        Fragment fragment = this.fragment;
        kotlin.reflect.o_2.L(fragment.getContext(), EntityDbHelper.decode("Dm9XdC1wI2dl", "Whh9rBDA"), EntityDbHelper.decode("DGwbYxJfEWMaaThhP2VPYjluFGVy", "Q9oryplv"));
        int requestCode = SetupKeyboardTranspActivity.REQUEST_CODE;
        // Unlike the copy and favorite handlers, it does not check whether the keyboard is already
        // enabled.
        SetupKeyboardTranspActivity.start(fragment.getActivity(), EntityDbHelper.decode("A3I2bW1oGW1l", "NReY2vqe"));
    }
}
