/*
 * Holds direct references to the views of the widget guide screen so callers can reach them
 * without repeated id lookups. The inflate overloads build the view tree from
 * R.layout.activity_widget_guide and hand it to bind. bind looks up each required child by id in a
 * fixed order, stops at the first one absent and throws a NullPointerException naming it. When
 * every lookup succeeds, bind casts the root to ConstraintLayout and passes a subset of the found
 * views to the constructor, which only stores them. Fields never change after construction, so one
 * instance stays tied to one inflated tree.
 */
package fonts.keyboard.fontboard.stylish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import fonts.keyboard.fontboard.stylish.R;
import androidx.viewbinding.ViewBindings;

import androidx.viewbinding.ViewBinding;

/**
 * Every public field is final and set once in the constructor, so an instance always reflects the
 * tree it was built from; a freshly inflated layout needs a new instance.
 */
public final class ActivityWidgetGuideBinding implements ViewBinding {
  /**
   * The layout's top view; bind fills it by casting the view it is given, and getRoot returns this
   * same reference.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView btnBackLauncherHome;

  @NonNull
  public final View midBackBg;

  @NonNull
  public final View spaceStep1Top;

  @NonNull
  public final View spaceStep2Top;

  @NonNull
  public final View spaceStep3Top;

  @NonNull
  public final View spaceStep4Top;

  @NonNull
  public final View spaceViewStep3;

  @NonNull
  public final View spaceViewStep4;

  @NonNull
  public final View statusBar;

  @NonNull
  public final AppCompatTextView tvWidgetStep1Title;

  @NonNull
  public final AppCompatTextView tvWidgetStep2Desc;

  @NonNull
  public final AppCompatTextView tvWidgetStep2Title;

  @NonNull
  public final AppCompatTextView tvWidgetStep3Desc;

  @NonNull
  public final AppCompatTextView tvWidgetStep3Desc2;

  @NonNull
  public final AppCompatTextView tvWidgetStep3Title;

  @NonNull
  public final AppCompatTextView tvWidgetStep4Title;

  @NonNull
  public final View vSpaceBottom;

  @NonNull
  public final View viewStep1Bg;

  @NonNull
  public final View viewStep2Bg;

  @NonNull
  public final View viewStep3Bg;

  @NonNull
  public final View viewStep3LineLeft;

  @NonNull
  public final View viewStep3LineRight;

  @NonNull
  public final View viewStep4Bg;

  /**
   * Stores each argument as given, with no checks; the NonNull annotations are not enforced at run
   * time, so only bind guarantees that every field refers to a view found in the tree. Many
   * parameters share the View type, so passing two in swapped order would compile and silently
   * bind the wrong view.
   */
  public ActivityWidgetGuideBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView btnBackLauncherHome, @NonNull View midBackBg,
      @NonNull View spaceStep1Top, @NonNull View spaceStep2Top, @NonNull View spaceStep3Top,
      @NonNull View spaceStep4Top, @NonNull View spaceViewStep3, @NonNull View spaceViewStep4,
      @NonNull View statusBar, @NonNull AppCompatTextView tvWidgetStep1Title,
      @NonNull AppCompatTextView tvWidgetStep2Desc, @NonNull AppCompatTextView tvWidgetStep2Title,
      @NonNull AppCompatTextView tvWidgetStep3Desc,
      @NonNull AppCompatTextView tvWidgetStep3Desc2, @NonNull AppCompatTextView tvWidgetStep3Title,
      @NonNull AppCompatTextView tvWidgetStep4Title, @NonNull View vSpaceBottom,
      @NonNull View viewStep1Bg, @NonNull View viewStep2Bg, @NonNull View viewStep3Bg,
      @NonNull View viewStep3LineLeft, @NonNull View viewStep3LineRight, @NonNull View viewStep4Bg) {
    this.root = root;
    this.btnBackLauncherHome = btnBackLauncherHome;
    this.midBackBg = midBackBg;
    this.spaceStep1Top = spaceStep1Top;
    this.spaceStep2Top = spaceStep2Top;
    this.spaceStep3Top = spaceStep3Top;
    this.spaceStep4Top = spaceStep4Top;
    this.spaceViewStep3 = spaceViewStep3;
    this.spaceViewStep4 = spaceViewStep4;
    this.statusBar = statusBar;
    this.tvWidgetStep1Title = tvWidgetStep1Title;
    this.tvWidgetStep2Desc = tvWidgetStep2Desc;
    this.tvWidgetStep2Title = tvWidgetStep2Title;
    this.tvWidgetStep3Desc = tvWidgetStep3Desc;
    this.tvWidgetStep3Desc2 = tvWidgetStep3Desc2;
    this.tvWidgetStep3Title = tvWidgetStep3Title;
    this.tvWidgetStep4Title = tvWidgetStep4Title;
    this.vSpaceBottom = vSpaceBottom;
    this.viewStep1Bg = viewStep1Bg;
    this.viewStep2Bg = viewStep2Bg;
    this.viewStep3Bg = viewStep3Bg;
    this.viewStep3LineLeft = viewStep3LineLeft;
    this.viewStep3LineRight = viewStep3LineRight;
    this.viewStep4Bg = viewStep4Bg;
  }

  @Override
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ActivityWidgetGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_widget_guide, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The children are checked before any view reaches the caller; a missing id surfaces here as
    // an exception even though inflation itself succeeded.
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetGuideBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Leaving this block skips the return and falls through to the error path. Example: if both
    // mid_back_bg and status_bar are absent, mid_back_bg is checked first, so it is the one named
    // in the message.
    missingId: {
      id = R.id.btn_back_launcher_home;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id; that null is the only condition that triggers a break.
      AppCompatTextView btnBackLauncherHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackLauncherHome == null) {
        break missingId;
      }

      // This image lookup and the similar ones below still take part in the presence check: bind
      // fails if any of them is absent, even though the view is not handed to the constructor.
      id = R.id.iv_widget_step1;
      AppCompatImageView ivWidgetStep1 = ViewBindings.findChildViewById(rootView, id);
      if (ivWidgetStep1 == null) {
        break missingId;
      }

      id = R.id.iv_widget_step2;
      AppCompatImageView ivWidgetStep2 = ViewBindings.findChildViewById(rootView, id);
      if (ivWidgetStep2 == null) {
        break missingId;
      }

      id = R.id.iv_widget_step3_1;
      AppCompatImageView ivWidgetStep31 = ViewBindings.findChildViewById(rootView, id);
      if (ivWidgetStep31 == null) {
        break missingId;
      }

      id = R.id.iv_widget_step3_2;
      AppCompatImageView ivWidgetStep32 = ViewBindings.findChildViewById(rootView, id);
      if (ivWidgetStep32 == null) {
        break missingId;
      }

      id = R.id.iv_widget_step4;
      AppCompatImageView ivWidgetStep4 = ViewBindings.findChildViewById(rootView, id);
      if (ivWidgetStep4 == null) {
        break missingId;
      }

      id = R.id.mid_back_bg;
      View midBackBg = ViewBindings.findChildViewById(rootView, id);
      if (midBackBg == null) {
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

      id = R.id.nsv_widget_guide;
      NestedScrollView nsvWidgetGuide = ViewBindings.findChildViewById(rootView, id);
      if (nsvWidgetGuide == null) {
        break missingId;
      }

      id = R.id.space_step1_top;
      View spaceStep1Top = ViewBindings.findChildViewById(rootView, id);
      if (spaceStep1Top == null) {
        break missingId;
      }

      id = R.id.space_step2_top;
      View spaceStep2Top = ViewBindings.findChildViewById(rootView, id);
      if (spaceStep2Top == null) {
        break missingId;
      }

      id = R.id.space_step3_top;
      View spaceStep3Top = ViewBindings.findChildViewById(rootView, id);
      if (spaceStep3Top == null) {
        break missingId;
      }

      id = R.id.space_step4_top;
      View spaceStep4Top = ViewBindings.findChildViewById(rootView, id);
      if (spaceStep4Top == null) {
        break missingId;
      }

      id = R.id.space_view_step3;
      View spaceViewStep3 = ViewBindings.findChildViewById(rootView, id);
      if (spaceViewStep3 == null) {
        break missingId;
      }

      id = R.id.space_view_step4;
      View spaceViewStep4 = ViewBindings.findChildViewById(rootView, id);
      if (spaceViewStep4 == null) {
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

      id = R.id.tv_step3_or;
      AppCompatTextView tvStep3Or = ViewBindings.findChildViewById(rootView, id);
      if (tvStep3Or == null) {
        break missingId;
      }

      id = R.id.tv_widget_step1_desc;
      AppCompatTextView tvWidgetStep1Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetStep1Desc == null) {
        break missingId;
      }

      id = R.id.tv_widget_step1_title;
      AppCompatTextView tvWidgetStep1Title = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetStep1Title == null) {
        break missingId;
      }

      id = R.id.tv_widget_step2_desc;
      AppCompatTextView tvWidgetStep2Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetStep2Desc == null) {
        break missingId;
      }

      id = R.id.tv_widget_step2_title;
      AppCompatTextView tvWidgetStep2Title = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetStep2Title == null) {
        break missingId;
      }

      id = R.id.tv_widget_step3_desc;
      AppCompatTextView tvWidgetStep3Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetStep3Desc == null) {
        break missingId;
      }

      id = R.id.tv_widget_step3_desc1;
      AppCompatTextView tvWidgetStep3Desc1 = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetStep3Desc1 == null) {
        break missingId;
      }

      id = R.id.tv_widget_step3_desc2;
      AppCompatTextView tvWidgetStep3Desc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetStep3Desc2 == null) {
        break missingId;
      }

      id = R.id.tv_widget_step3_title;
      AppCompatTextView tvWidgetStep3Title = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetStep3Title == null) {
        break missingId;
      }

      id = R.id.tv_widget_step4_desc;
      AppCompatTextView tvWidgetStep4Desc = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetStep4Desc == null) {
        break missingId;
      }

      id = R.id.tv_widget_step4_title;
      AppCompatTextView tvWidgetStep4Title = ViewBindings.findChildViewById(rootView, id);
      if (tvWidgetStep4Title == null) {
        break missingId;
      }

      id = R.id.v_space_bottom;
      View vSpaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (vSpaceBottom == null) {
        break missingId;
      }

      id = R.id.view_step1_bg;
      View viewStep1Bg = ViewBindings.findChildViewById(rootView, id);
      if (viewStep1Bg == null) {
        break missingId;
      }

      id = R.id.view_step2_bg;
      View viewStep2Bg = ViewBindings.findChildViewById(rootView, id);
      if (viewStep2Bg == null) {
        break missingId;
      }

      id = R.id.view_step3_bg;
      View viewStep3Bg = ViewBindings.findChildViewById(rootView, id);
      if (viewStep3Bg == null) {
        break missingId;
      }

      id = R.id.view_step3_line_left;
      View viewStep3LineLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewStep3LineLeft == null) {
        break missingId;
      }

      id = R.id.view_step3_line_right;
      View viewStep3LineRight = ViewBindings.findChildViewById(rootView, id);
      if (viewStep3LineRight == null) {
        break missingId;
      }

      id = R.id.view_step4_bg;
      View viewStep4Bg = ViewBindings.findChildViewById(rootView, id);
      if (viewStep4Bg == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a tree whose top view is not a
      // ConstraintLayout passes all id checks and then fails with ClassCastException instead of
      // the missing-view message.
      return new ActivityWidgetGuideBinding((ConstraintLayout) rootView, btnBackLauncherHome,
          midBackBg, spaceStep1Top, spaceStep2Top, spaceStep3Top, spaceStep4Top, spaceViewStep3,
          spaceViewStep4, statusBar, tvWidgetStep1Title, tvWidgetStep2Desc, tvWidgetStep2Title,
          tvWidgetStep3Desc, tvWidgetStep3Desc2, tvWidgetStep3Title, tvWidgetStep4Title,
          vSpaceBottom, viewStep1Bg, viewStep2Bg, viewStep3Bg, viewStep3LineLeft, viewStep3LineRight,
          viewStep4Bg);
    }
    // Reached only through a break, so id always holds the view that was not found;
    // getResourceName turns that number into its full name in the form package:id/entry, which
    // makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a binding with absent
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
