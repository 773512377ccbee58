/*
 * Binds the new-themes dialog layout to a holder of its close icon, image, title, button text and
 * three spacing views. inflate creates the tree from R.layout.dialog_new_themes_update and passes
 * it to bind. bind looks up eight child ids in order, stops at the first absent one and throws a
 * NullPointerException carrying its resource name. The root is cast to ConstraintLayout only once
 * every id has been found.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import fonts.keyboard.fontboard.stylish.R;
import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

public final class DialogNewThemesUpdateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView ivNewClose;

  @NonNull
  public final AppCompatImageView ivNewImage;

  @NonNull
  public final AppCompatTextView tvNewBtn;

  @NonNull
  public final AppCompatTextView tvNewTitle;

  @NonNull
  public final View vEndPace;

  @NonNull
  public final View vStartPace;

  @NonNull
  public final View vTitleGuide;

  /**
   * Argument order mirrors the call in bind; the three View parameters share a type, so swapping
   * two of them compiles but binds the wrong spacer.
   */
  public DialogNewThemesUpdateBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView ivNewClose, @NonNull AppCompatImageView ivNewImage,
      @NonNull AppCompatTextView tvNewBtn, @NonNull AppCompatTextView tvNewTitle,
      @NonNull View vEndPace, @NonNull View vStartPace, @NonNull View vTitleGuide) {
    this.root = root;
    this.ivNewClose = ivNewClose;
    this.ivNewImage = ivNewImage;
    this.tvNewBtn = tvNewBtn;
    this.tvNewTitle = tvNewTitle;
    this.vEndPace = vEndPace;
    this.vStartPace = vStartPace;
    this.vTitleGuide = vTitleGuide;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static DialogNewThemesUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false and adding by hand keeps the returned binding rooted at the
   * layout, not at parent; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static DialogNewThemesUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_new_themes_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewThemesUpdateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in this order and the first null breaks out. For example, if iv_new_close and
    // v_title_guide are both absent, iv_new_close is the one reported.
    missingId: {
      id = R.id.cv_new_themes;
      // The card must be present for bind to succeed, though it is not handed to the constructor.
      CardView cvNewThemes = ViewBindings.findChildViewById(rootView, id);
      if (cvNewThemes == null) {
        break missingId;
      }

      id = R.id.iv_new_close;
      AppCompatImageView ivNewClose = ViewBindings.findChildViewById(rootView, id);
      if (ivNewClose == null) {
        break missingId;
      }

      id = R.id.iv_new_image;
      AppCompatImageView ivNewImage = ViewBindings.findChildViewById(rootView, id);
      if (ivNewImage == null) {
        break missingId;
      }

      id = R.id.tv_new_btn;
      AppCompatTextView tvNewBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvNewBtn == null) {
        break missingId;
      }

      id = R.id.tv_new_title;
      AppCompatTextView tvNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewTitle == null) {
        break missingId;
      }

      id = R.id.v_end_pace;
      View vEndPace = ViewBindings.findChildViewById(rootView, id);
      if (vEndPace == null) {
        break missingId;
      }

      id = R.id.v_start_pace;
      View vStartPace = ViewBindings.findChildViewById(rootView, id);
      if (vStartPace == null) {
        break missingId;
      }

      id = R.id.v_title_guide;
      View vTitleGuide = ViewBindings.findChildViewById(rootView, id);
      if (vTitleGuide == null) {
        break missingId;
      }

      return new DialogNewThemesUpdateBinding((ConstraintLayout) rootView, ivNewClose, ivNewImage,
          tvNewBtn, tvNewTitle, vEndPace, vStartPace, vTitleGuide);
    }
    // Reached only through a break, so id names the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
