/*
 * Binds layout bottomsheet_single_topoff: it holds the root RelativeLayout and nine descendant
 * views, found by id, in final public fields. inflate builds the tree and then delegates to bind,
 * and bind alone can wrap a tree inflated elsewhere. In both cases each child is looked up once,
 * and a missing one stops construction with an exception that names it. Unlike the pulses binding,
 * the root is not exposed under a second field and is reachable only through getRoot. Two fields
 * are typed as plain View, so only View methods can be called on them without a cast.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class BottomsheetSingleTopoffBinding implements ViewBinding {
  /**
   * Private; getRoot returns it, and it is the same object that was passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bottomsheetSingleLabelid;

  @NonNull
  public final TextView bottomsheetSingleMoney;

  @NonNull
  public final ImageView btnAdd;

  @NonNull
  public final ImageView btnMinus;

  @NonNull
  public final Button btnSingleCancel;

  @NonNull
  public final Button btnSingleOk;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed View rather than a widget class, so the lookup accepts whatever view carries
   * space_minus_left.
   */
  @NonNull
  public final View spaceMinusLeft;

  @NonNull
  public final View spaceMinusRight;

  /**
   * Called only from bind, once every lookup has returned a non-null view.
   */
  private BottomsheetSingleTopoffBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bottomsheetSingleLabelid, @NonNull TextView bottomsheetSingleMoney,
      @NonNull ImageView btnAdd, @NonNull ImageView btnMinus, @NonNull Button btnSingleCancel,
      @NonNull Button btnSingleOk, @NonNull ImageView imageView, @NonNull View spaceMinusLeft,
      @NonNull View spaceMinusRight) {
    this.rootView = rootView;
    this.bottomsheetSingleLabelid = bottomsheetSingleLabelid;
    this.bottomsheetSingleMoney = bottomsheetSingleMoney;
    this.btnAdd = btnAdd;
    this.btnMinus = btnMinus;
    this.btnSingleCancel = btnSingleCancel;
    this.btnSingleOk = btnSingleOk;
    this.imageView = imageView;
    this.spaceMinusLeft = spaceMinusLeft;
    this.spaceMinusRight = spaceMinusRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetSingleTopoffBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the returned root has no parent layout params, and the caller
    // must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetSingleTopoffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent ends in a NullPointerException at addView; the
    // inflater is told false so the root is added only by the explicit call below.
    View root = inflater.inflate(R.layout.bottomsheet_single_topoff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetSingleTopoffBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // Unlike the other sheet bindings, this bind does no up-front cast, so a root that is not a
      // RelativeLayout fails only at the cast in the constructor call, after all lookups have
      // succeeded.
      id = R.id.bottomsheet_single_labelid;
      TextView bottomsheetSingleLabelid = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetSingleLabelid == null) {
        break missingId;
      }

      id = R.id.bottomsheet_single_money;
      TextView bottomsheetSingleMoney = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetSingleMoney == null) {
        break missingId;
      }

      // Ids such as btn_add and imageView are also looked up by other bindings here;
      // findChildViewById searches only below this rootView, so each binding gets views from its
      // own tree.
      id = R.id.btn_add;
      ImageView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      ImageView btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_single_cancel;
      Button btnSingleCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSingleCancel == null) {
        break missingId;
      }

      id = R.id.btn_single_ok;
      Button btnSingleOk = ViewBindings.findChildViewById(rootView, id);
      if (btnSingleOk == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.space_minus_left;
      View spaceMinusLeft = ViewBindings.findChildViewById(rootView, id);
      if (spaceMinusLeft == null) {
        break missingId;
      }

      id = R.id.space_minus_right;
      View spaceMinusRight = ViewBindings.findChildViewById(rootView, id);
      if (spaceMinusRight == null) {
        break missingId;
      }

      return new BottomsheetSingleTopoffBinding((RelativeLayout) rootView, bottomsheetSingleLabelid,
          bottomsheetSingleMoney, btnAdd, btnMinus, btnSingleCancel, btnSingleOk, imageView,
          spaceMinusLeft, spaceMinusRight);
    }
    // For example, if btn_single_ok is the first null in lookup order, the message ends with the
    // full resource name of btn_single_ok, and the views found before it are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
