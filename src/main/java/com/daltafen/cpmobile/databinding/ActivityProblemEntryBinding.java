/*
 * Holds the views of the activity_problem_entry layout as final fields. Its root is a ScrollView
 * rather than a FrameLayout, and nothing exposes the root besides getRoot. Either inflate method
 * builds the tree and passes it to bind, or bind can be called directly on an existing tree. bind
 * finds each required child by id in a fixed order, then casts the root and passes everything to
 * the private constructor. If a child is absent, it instead throws, naming the first one missing.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ActivityProblemEntryBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText commentEdittext;

  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final LinearLayout llStep2;

  @NonNull
  public final TextView machineIdTextview;

  @NonNull
  public final TextView machineTypeTextview;

  @NonNull
  public final Spinner problemSpinner;

  @NonNull
  public final TextView siteNameTextview;

  @NonNull
  public final TextView tvAbout;

  /**
   * Only bind calls this, after all lookups succeeded, so every field is non-null. Several
   * parameters are TextViews, so the argument order must match this list exactly.
   */
  private ActivityProblemEntryBinding(@NonNull ScrollView rootView,
      @NonNull EditText commentEdittext, @NonNull ImageView ivAbout, @NonNull LinearLayout llStep2,
      @NonNull TextView machineIdTextview, @NonNull TextView machineTypeTextview,
      @NonNull Spinner problemSpinner, @NonNull TextView siteNameTextview,
      @NonNull TextView tvAbout) {
    this.rootView = rootView;
    this.commentEdittext = commentEdittext;
    this.ivAbout = ivAbout;
    this.llStep2 = llStep2;
    this.machineIdTextview = machineIdTextview;
    this.machineTypeTextview = machineTypeTextview;
    this.problemSpinner = problemSpinner;
    this.siteNameTextview = siteNameTextview;
    this.tvAbout = tvAbout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProblemEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProblemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches. The addView below does it instead, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_problem_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProblemEntryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before searching, so a break leaves id at the first absent view in this
    // order. For example, if problem_spinner is missing, the five lookups before it succeed, the
    // exception names problem_spinner, and site_name_textview and tv_about are never searched.
    missingId: {
      id = R.id.comment_edittext;
      EditText commentEdittext = ViewBindings.findChildViewById(rootView, id);
      if (commentEdittext == null) {
        break missingId;
      }

      id = R.id.iv_about;
      ImageView ivAbout = ViewBindings.findChildViewById(rootView, id);
      if (ivAbout == null) {
        break missingId;
      }

      id = R.id.ll_step2;
      LinearLayout llStep2 = ViewBindings.findChildViewById(rootView, id);
      if (llStep2 == null) {
        break missingId;
      }

      id = R.id.machine_id_textview;
      TextView machineIdTextview = ViewBindings.findChildViewById(rootView, id);
      if (machineIdTextview == null) {
        break missingId;
      }

      id = R.id.machine_type_textview;
      TextView machineTypeTextview = ViewBindings.findChildViewById(rootView, id);
      if (machineTypeTextview == null) {
        break missingId;
      }

      id = R.id.problem_spinner;
      // findChildViewById casts to the declared type, so a view under problem_spinner that is not
      // a Spinner throws ClassCastException rather than breaking out.
      Spinner problemSpinner = ViewBindings.findChildViewById(rootView, id);
      if (problemSpinner == null) {
        break missingId;
      }

      id = R.id.site_name_textview;
      TextView siteNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (siteNameTextview == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. A root that is not a ScrollView therefore
      // throws ClassCastException only when all children exist.
      return new ActivityProblemEntryBinding((ScrollView) rootView, commentEdittext, ivAbout,
          llStep2, machineIdTextview, machineTypeTextview, problemSpinner, siteNameTextview,
          tvAbout);
    }
    // getResourceName converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
