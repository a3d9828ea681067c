/*
 * Binds layout content_about: the root RelativeLayout and six TextView descendants found by id,
 * held in final fields. Both inflate overloads lead to bind, which checks each id once in a fixed
 * order and throws on the first one missing, so a returned binding always has every field set.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ContentAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each TextView field is set once in the constructor and points at the view found under the root
   * when bind ran.
   */
  @NonNull
  public final TextView aboutVersion;

  @NonNull
  public final TextView bug;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView terms;

  @NonNull
  public final TextView tvProductBy;

  private ContentAboutBinding(@NonNull RelativeLayout rootView, @NonNull TextView aboutVersion,
      @NonNull TextView bug, @NonNull TextView delete, @NonNull TextView privacy,
      @NonNull TextView terms, @NonNull TextView tvProductBy) {
    this.rootView = rootView;
    this.aboutVersion = aboutVersion;
    this.bug = bug;
    this.delete = delete;
    this.privacy = privacy;
    this.terms = terms;
    this.tvProductBy = tvProductBy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps the root from being added twice;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.content_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAboutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // To show the order: if privacy and terms are both absent, the search stops at privacy and
      // the message names it.
      id = R.id.about_version;
      TextView aboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutVersion == null) {
        break missingId;
      }

      id = R.id.bug;
      TextView bug = ViewBindings.findChildViewById(rootView, id);
      if (bug == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.tv_product_by;
      TextView tvProductBy = ViewBindings.findChildViewById(rootView, id);
      if (tvProductBy == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only here, after all six lookups, so a root of another
      // type fails with ClassCastException only when every child was found.
      return new ContentAboutBinding((RelativeLayout) rootView, aboutVersion, bug, delete, privacy,
          terms, tvProductBy);
    }
    // getResourceName supplies the full resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
