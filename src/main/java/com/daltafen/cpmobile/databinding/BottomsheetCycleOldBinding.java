/*
 * Binds the bottomsheet_cycle_old layout, a RelativeLayout root with two buttons and an
 * instruction text view, to typed fields. The inflate methods create the view tree from the
 * resource and call bind, which checks each child by id in order and builds the holder through the
 * private constructor. It shares the text_bottomsheet_inst id with the bottomsheet_cycle binding,
 * yet each binding looks that id up only inside its own root. If any child is missing, bind throws
 * naming the first one not found.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class BottomsheetCycleOldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnBottomsheetcycleCancel;

  @NonNull
  public final Button btnBottomsheetcycleOk;

  @NonNull
  public final TextView textBottomsheetInst;

  private BottomsheetCycleOldBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnBottomsheetcycleCancel, @NonNull Button btnBottomsheetcycleOk,
      @NonNull TextView textBottomsheetInst) {
    this.rootView = rootView;
    this.btnBottomsheetcycleCancel = btnBottomsheetcycleCancel;
    this.btnBottomsheetcycleOk = btnBottomsheetcycleOk;
    this.textBottomsheetInst = textBottomsheetInst;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetCycleOldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so placing getRoot() into a container is left to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetCycleOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so the layout root is what gets returned; a given parent only
    // supplies layout params before the manual attach.
    View root = inflater.inflate(R.layout.bottomsheet_cycle_old, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetCycleOldBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cancel button, ok button, text; the first null exits this block with id naming
    // that view, so later views are not checked or reported.
    missingId: {
      id = R.id.btn_bottomsheetcycle_cancel;
      // If a view of another class sits under this id, the assignment throws ClassCastException
      // instead of taking the missing-id path.
      Button btnBottomsheetcycleCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomsheetcycleCancel == null) {
        break missingId;
      }

      id = R.id.btn_bottomsheetcycle_ok;
      Button btnBottomsheetcycleOk = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomsheetcycleOk == null) {
        break missingId;
      }

      id = R.id.text_bottomsheet_inst;
      TextView textBottomsheetInst = ViewBindings.findChildViewById(rootView, id);
      if (textBottomsheetInst == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout.
      return new BottomsheetCycleOldBinding((RelativeLayout) rootView, btnBottomsheetcycleCancel,
          btnBottomsheetcycleOk, textBottomsheetInst);
    }
    // Turns the remembered id into its resource name so the exception states which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
