/*
 * Value provider for a BaseAiFragment in which the mode, fixed at construction, selects one
 * action. Most modes find a view by id and cast it. Mode 5 instead shows a toast and returns
 * kotlin.Unit, mode 11 inflates the fragment's options layout into its placeholder, and mode 12
 * returns whatever createFeatureContent builds. Modes 0 to 18 are matched, and any other value
 * returns the tone selection container.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import fonts.keyboard.fontboard.stylish.R;

import functions.ValueProvider;

public final class AiFragmentViewFinder implements ValueProvider {
    public final int mode;
    public final BaseAiFragment viewFinder;

    public AiFragmentViewFinder(BaseAiFragment fragment, int mode) {
        this.mode = mode;
        this.viewFinder = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return (ViewGroup) this.viewFinder.findView(R.id.cv_feature_result);
            case 1:
                return (TextView) this.viewFinder.findView(R.id.tv_ai_result);
            case 2:
                return (NestedScrollView) this.viewFinder.findView(R.id.nsv_ai_result);
            case 3:
                return this.viewFinder.findView(R.id.iv_result_reload);
            case 4:
                return (ViewGroup) this.viewFinder.findView(R.id.cv_feature_loading);
            case 5:
                // This mode is for its side effect only: callers get Unit rather than a view.
                Toast.makeText(this.viewFinder.getContext(), 2132017283, 0).show();
                return kotlin.Unit.INSTANCE;
            case 6:
                return this.viewFinder.findView(R.id.cv_feature_result_error);
            case 7:
                return (TextView) this.viewFinder.findView(R.id.tv_check_title);
            case 8:
                return (TextView) this.viewFinder.findView(R.id.tv_check_subtitle);
            case 9:
                return this.viewFinder.findView(R.id.ll_check_confirm);
            case 10:
                return this.viewFinder.findView(R.id.cv_feature_no_mistakes);
            case 11: {
                // Inflates the optional layout into the options placeholder, if the fragment provides one
                int w = this.viewFinder.getOptionsLayoutId();
                View view = null;
                // A layout id of 0 means the fragment has no options layout, so null is returned
                // and the placeholder is left untouched.
                if (w != 0) {
                    // The placeholder is passed as parent so that the layout's params resolve
                    // against it. attachToRoot is false, so inflate returns the inflated view
                    // itself, which is then added explicitly and returned.
                    View view2 = LayoutInflater.from(this.viewFinder.getContext()).inflate(this.viewFinder.getOptionsLayoutId(), (ViewGroup) ((FrameLayout) this.viewFinder.optionsPlaceholderLazy.getValue()), false);
                    if (view2 != null) {
                        ((FrameLayout) this.viewFinder.optionsPlaceholderLazy.getValue()).addView(view2);
                        view = view2;
                    }
                }
                return view;
            }
            case 12:
                // Delegates to the fragment; the result is not cast here.
                return this.viewFinder.createFeatureContent();
            case 13:
                return (TextView) this.viewFinder.findView(R.id.tv_feature_title);
            case 14:
                return (CoordinatorLayout) this.viewFinder.findView(R.id.cl_ai_feature);
            case 15:
                return this.viewFinder.findView(R.id.cv_ai_input);
            case 16:
                return (TextView) this.viewFinder.findView(R.id.tv_remaining_times);
            case 17:
                return (ViewGroup) this.viewFinder.findView(R.id.cl_ai_example);
            case 18:
                return (TextView) this.viewFinder.findView(R.id.tv_eg_result_content);
            default:
                // Reached for mode 19 and for any unmatched value.
                return (ViewGroup) this.viewFinder.findView(R.id.ll_eg_tone_sel);
        }
    }
}
