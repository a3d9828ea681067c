/*
 * Binds the app_bar_main layout, a RelativeLayout root holding a toolbar area, frames, lists,
 * images and two RelativeLayouts named as progress bars. The inflate methods create the view tree
 * from the resource and hand its root to bind. bind looks up fifteen children by id in field
 * order, takes toolbarContainer from the root itself, and passes all sixteen views plus the root
 * to the private constructor. The first child it cannot find stops the process with an exception
 * naming that id, so a returned holder has every field set.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by id like the other children; it is a separate RelativeLayout inside the root, not
   * the root itself.
   */
  @NonNull
  public final RelativeLayout ablMain;

  @NonNull
  public final ImageView actionbarMenuIcon;

  @NonNull
  public final ImageView adImg;

  @NonNull
  public final FrameLayout badgeFrame;

  @NonNull
  public final RelativeLayout bottomsheetBackground;

  @NonNull
  public final ExpandableListView elvCycleStatus;

  @NonNull
  public final LinearLayout llCycleStatus;

  @NonNull
  public final FrameLayout mainFrame;

  @NonNull
  public final TextView mainToolbarTitle;

  /**
   * Typed as RelativeLayout, so the layout must use that class under this id even though the name
   * suggests a progress widget; a different class fails the assignment in bind.
   */
  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final RelativeLayout progressBar1;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final ImageView titleBarImg;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Refers to the same object as rootView; bind obtains it by casting the root rather than by an
   * id lookup.
   */
  @NonNull
  public final RelativeLayout toolbarContainer;

  @NonNull
  public final View view1;

  private AppBarMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout ablMain,
      @NonNull ImageView actionbarMenuIcon, @NonNull ImageView adImg,
      @NonNull FrameLayout badgeFrame, @NonNull RelativeLayout bottomsheetBackground,
      @NonNull ExpandableListView elvCycleStatus, @NonNull LinearLayout llCycleStatus,
      @NonNull FrameLayout mainFrame, @NonNull TextView mainToolbarTitle,
      @NonNull RelativeLayout progressBar, @NonNull RelativeLayout progressBar1,
      @NonNull TextView saveBtn, @NonNull ImageView titleBarImg, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout toolbarContainer, @NonNull View view1) {
    this.rootView = rootView;
    this.ablMain = ablMain;
    this.actionbarMenuIcon = actionbarMenuIcon;
    this.adImg = adImg;
    this.badgeFrame = badgeFrame;
    this.bottomsheetBackground = bottomsheetBackground;
    this.elvCycleStatus = elvCycleStatus;
    this.llCycleStatus = llCycleStatus;
    this.mainFrame = mainFrame;
    this.mainToolbarTitle = mainToolbarTitle;
    this.progressBar = progressBar;
    this.progressBar1 = progressBar1;
    this.saveBtn = saveBtn;
    this.titleBarImg = titleBarImg;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must place getRoot() into a view
    // tree and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so the layout's own root is returned; a non-null parent still
    // shapes the root's layout params before the manual attach below.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    // True requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id into the shared variable; a null result leaves this labelled
    // block at once, so id then names the first missing view and the later lookups are skipped.
    missingId: {
      id = R.id.abl_main;
      RelativeLayout ablMain = ViewBindings.findChildViewById(rootView, id);
      if (ablMain == null) {
        break missingId;
      }

      id = R.id.actionbar_menu_icon;
      ImageView actionbarMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionbarMenuIcon == null) {
        break missingId;
      }

      id = R.id.ad_img;
      ImageView adImg = ViewBindings.findChildViewById(rootView, id);
      if (adImg == null) {
        break missingId;
      }

      id = R.id.badge_frame;
      FrameLayout badgeFrame = ViewBindings.findChildViewById(rootView, id);
      if (badgeFrame == null) {
        break missingId;
      }

      id = R.id.bottomsheet_background;
      RelativeLayout bottomsheetBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetBackground == null) {
        break missingId;
      }

      id = R.id.elv_cycleStatus;
      // The field name mixes case, so its id resource is elv_cycleStatus exactly as spelled;
      // renaming one side without the other breaks the lookup.
      ExpandableListView elvCycleStatus = ViewBindings.findChildViewById(rootView, id);
      if (elvCycleStatus == null) {
        break missingId;
      }

      id = R.id.ll_cycleStatus;
      LinearLayout llCycleStatus = ViewBindings.findChildViewById(rootView, id);
      if (llCycleStatus == null) {
        break missingId;
      }

      id = R.id.main_frame;
      FrameLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainFrame == null) {
        break missingId;
      }

      id = R.id.main_toolbar_title;
      TextView mainToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      RelativeLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar1;
      RelativeLayout progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.save_btn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.title_bar_img;
      ImageView titleBarImg = ViewBindings.findChildViewById(rootView, id);
      if (titleBarImg == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The Toolbar class here is the androidx.appcompat one; a layout that uses the platform
      // Toolbar under this id fails the assignment with ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Taken by casting the root, so it cannot reach the missing-id path; if view1 below is
      // missing, id is overwritten with view1's id before the exit, so the report still names the
      // right view.
      RelativeLayout toolbarContainer = (RelativeLayout) rootView;

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as toolbarContainer, both pointing to
      // the same RelativeLayout.
      return new AppBarMainBinding((RelativeLayout) rootView, ablMain, actionbarMenuIcon, adImg,
          badgeFrame, bottomsheetBackground, elvCycleStatus, llCycleStatus, mainFrame,
          mainToolbarTitle, progressBar, progressBar1, saveBtn, titleBarImg, toolbar,
          toolbarContainer, view1);
    }
    // Turns the remembered id into its resource name for the exception message instead of showing
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
