/*
 * Binds the ad policy screen, a LinearLayout root whose WebView is the only child exposed as a
 * field. bind requires three children by id (the WebView, a progress bar and a toolbar) and throws
 * a NullPointerException naming the first one missing.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;

import fonts.keyboard.fontboard.stylish.R;
import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class AdPolicyActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final WebView adConsentWebview;

  public AdPolicyActivityBinding(@NonNull LinearLayout root,
      @NonNull WebView adConsentWebview) {
    this.root = root;
    this.adConsentWebview = adConsentWebview;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static AdPolicyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdPolicyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ad_policy_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdPolicyActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ad_consent_webview;
      WebView adConsentWebview = ViewBindings.findChildViewById(rootView, id);
      if (adConsentWebview == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast sits between the progress bar and toolbar lookups, so a root that is not a
      // LinearLayout fails with ClassCastException before the toolbar is checked, even if the
      // toolbar is also missing.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only the root and the WebView are passed on; the progress bar and toolbar lookups act as
      // presence checks.
      return new AdPolicyActivityBinding(root, adConsentWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
