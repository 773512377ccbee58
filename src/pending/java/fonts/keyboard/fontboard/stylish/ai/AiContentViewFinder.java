/*
 * Value provider that resolves one view of a BaseAiFragment by id, with the view picked by the
 * mode fixed at construction. Most modes return the found view cast to its expected type, while
 * mode 5 also sizes the loading-progress label before returning it. Modes 0 to 17 are matched
 * explicitly, and any other mode yields the language selection container.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

import fonts.keyboard.fontboard.stylish.R;

import functions.ValueProvider;

public final class AiContentViewFinder implements ValueProvider {
    public final int mode;
    public final BaseAiFragment viewFinder;

    public AiContentViewFinder(BaseAiFragment fragment, int mode) {
        this.mode = mode;
        this.viewFinder = fragment;
    }

    @Override
    public final Object invoke() {
        // Casts are checked at the call, so a layout whose view has a different type throws
        // ClassCastException; modes without a cast return the view as found.
        switch (this.mode) {
            case 0:
                return (ViewGroup) this.viewFinder.findView(R.id.cl_ai_content);
            case 1:
                return this.viewFinder.findView(R.id.btn_feature_confirm);
            case 2:
                return (NestedScrollView) this.viewFinder.findView(R.id.nsv_outer);
            case 3:
                return this.viewFinder.findView(R.id.iv_result_copy);
            case 4:
                return (ImageView) this.viewFinder.findView(R.id.pb_ai_loading);
            case 5: {
                TextView textView = (TextView) this.viewFinder.findView(R.id.tv_ai_loading_progress);
                // Measures "99%" with the label's own paint and sets that width as its minimum, so
                // shorter readings such as "5%" keep at least that width instead of shrinking the
                // label while progress rises.
                textView.setMinWidth((int) textView.getPaint().measureText("99%"));
                return textView;
            }
            case 6:
                return (ImageView) this.viewFinder.findView(R.id.iv_check_notice);
            case 7:
                return (TextView) this.viewFinder.findView(R.id.tv_char_count);
            case 8:
                return (TextView) this.viewFinder.findView(R.id.btn_check_confirm);
            case 9:
                return (ImageView) this.viewFinder.findView(R.id.iv_error_reload);
            case 10:
                return (EditText) this.viewFinder.findView(R.id.et_ai_input);
            case 11:
                return (ViewGroup) this.viewFinder.findView(R.id.fl_ai_result_placeholder);
            case 12:
                return this.viewFinder.findView(R.id.iv_feature_back);
            case 13:
                return (AppBarLayout) this.viewFinder.findView(R.id.app_bar);
            case 14:
                return (FrameLayout) this.viewFinder.findView(R.id.fl_ai_options_placeholder);
            case 15:
                return (FrameLayout) this.viewFinder.findView(R.id.fl_remaining_times);
            case 16:
                return (ViewGroup) this.viewFinder.findView(R.id.fl_ai_content);
            case 17:
                return (TextView) this.viewFinder.findView(R.id.tv_eg_origin_content);
            default:
                // Reached for mode 18 and for any unmatched value, including negative ones.
                return (ViewGroup) this.viewFinder.findView(R.id.ll_eg_lang_sel);
        }
    }
}
