/*
 * Wraps the widget landing layout, whose top view is a FrameLayout and which has no child views to
 * look up; bind only checks for null and casts, so a root of another type fails with
 * ClassCastException.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fonts.keyboard.fontboard.stylish.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityWidgetLandingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  public ActivityWidgetLandingBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ActivityWidgetLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_widget_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetLandingBinding bind(@NonNull View rootView) {
    // The explicit check keeps a null argument from reaching the cast and gives a
    // NullPointerException whose message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityWidgetLandingBinding((FrameLayout) rootView);
  }
}
