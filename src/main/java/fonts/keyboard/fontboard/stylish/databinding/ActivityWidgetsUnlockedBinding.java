/*
 * Binds the widgets-unlocked screen, whose top view is a ConstraintLayout holding a RecyclerView,
 * an empty-state container and an install button among others. inflate builds the tree from
 * R.layout.activity_widgets_unlocked and hands it to bind, which checks nine child ids in order
 * and throws a NullPointerException naming the first one absent. Seven of the found views plus the
 * root become fields; mid_title and top_view must exist for bind to succeed but are not passed on.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import fonts.keyboard.fontboard.stylish.R;
import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class ActivityWidgetsUnlockedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout btnInstallNow;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final AppCompatImageView midBackImg;

  @NonNull
  public final RecyclerView rvDownloads;

  @NonNull
  public final View statusBar;

  @NonNull
  public final AppCompatTextView tvWidgetEdit;

  @NonNull
  public final View viewBackground;

  /**
   * Stores references without validation; bind is the path that guarantees each one is non-null
   * and found in the tree.
   */
  public ActivityWidgetsUnlockedBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout btnInstallNow, @NonNull LinearLayout emptyView,
      @NonNull AppCompatImageView midBackImg, @NonNull RecyclerView rvDownloads,
      @NonNull View statusBar, @NonNull AppCompatTextView tvWidgetEdit,
      @NonNull View viewBackground) {
    this.root = root;
    this.btnInstallNow = btnInstallNow;
    this.emptyView = emptyView;
    this.midBackImg = midBackImg;
    this.rvDownloads = rvDownloads;
    this.statusBar = statusBar;
    this.tvWidgetEdit = tvWidgetEdit;
    this.viewBackground = viewBackground;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ActivityWidgetsUnlockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only for layout params; attachment happens explicitly, so bind
   * always receives the layout's own top view. A true flag with a null parent throws from addView.
   */
  @NonNull
  public static ActivityWidgetsUnlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_widgets_unlocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetsUnlockedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first null lookup breaks here with id left on that view, and later lookups are skipped.
    // Example: with rv_downloads and view_background both missing, the message names rv_downloads
    // because it is checked first.
    missingId: {
      id = R.id.btn_install_now;
      LinearLayout btnInstallNow = ViewBindings.findChildViewById(rootView, id);
      if (btnInstallNow == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.mid_back_img;
      AppCompatImageView midBackImg = ViewBindings.findChildViewById(rootView, id);
      if (midBackImg == null) {
        break missingId;
      }

      id = R.id.mid_title;
      AppCompatTextView midTitle = ViewBindings.findChildViewById(rootView, id);
      if (midTitle == null) {
        break missingId;
      }

      id = R.id.rv_downloads;
      RecyclerView rvDownloads = ViewBindings.findChildViewById(rootView, id);
      if (rvDownloads == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.top_view;
      ConstraintLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_widget_edit;
      AppCompatTextView tvWidgetEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetEdit == null) {
        break missingId;
      }

      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      // The cast runs only after all nine ids are found, so a root of another type fails with
      // ClassCastException rather than the missing-view message.
      return new ActivityWidgetsUnlockedBinding((ConstraintLayout) rootView, btnInstallNow,
          emptyView, midBackImg, rvDownloads, statusBar, tvWidgetEdit, viewBackground);
    }
    // Converts the numeric id of the absent view into its resource name so the error message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
