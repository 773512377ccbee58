/*
 * Handles the copy action on a font row. If the keyboard is not enabled, it opens the keyboard
 * setup screen instead. Otherwise it copies the bean's rendered content through
 * HomeFragment.copyText.
 */
package fonts.keyboard.fontboard.stylish.home.fragment;

import android.text.TextUtils;
import android.view.View;

import clicklistener.BaseClickListener;
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils;
import fonts.keyboard.fontboard.stylish.home.SetupKeyboardTranspActivity;
import fonts.keyboard.fontboard.stylish.input.data.FontShowBean;
import textcodec.EntityDbHelper;

public final class CopyClickListener extends BaseClickListener {

    public final HomeFragment.FontAdapter holder;
    public final FontShowBean bean;

    public CopyClickListener(HomeFragment.FontAdapter holder, FontShowBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public final void onViewClick(View view) {
        HomeFragment.FontAdapter holder = this.holder;
        int defaultPosition = HomeFragment.DEFAULT_POSITION;
        HomeFragment fragment = holder.outer;
        // The keyboard check comes first, so nothing is copied until setup is done. The setup
        // screen is started with a string from EntityDbHelper.decode.
        if (!ActivityUtils.isKeyboardEnabled(fragment.getActivity())) {
            int requestCode = SetupKeyboardTranspActivity.REQUEST_CODE;
            SetupKeyboardTranspActivity.start(fragment.getActivity(), EntityDbHelper.decode("A3I2bW1oGW1l", "NReY2vqe"));
        } else {
            try {
                String content = this.bean.content;
                // Null or empty content copies nothing; FilterFontsTask leaves content empty when
                // the query is empty. Any exception thrown while copying is dropped.
                if (!TextUtils.isEmpty(content)) {
                    HomeFragment.copyText(fragment, content);
                }
            } catch (Exception e) {
            }
        }
    }
}
