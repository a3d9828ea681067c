/*
 * Binds layout bottomsheet_topoff: it holds the root RelativeLayout, the same root again as
 * bottomsheetMain, and seven descendant views looked up by id. Both inflate overloads end in bind,
 * which is also the entry point for a tree built elsewhere. bind checks each id in turn and,
 * instead of returning a partial binding, throws and names the first id not found. All references
 * are set once in the constructor and never refreshed.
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

public final class BottomsheetTopoffBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind fills both from one cast of the root.
   */
  @NonNull
  public final RelativeLayout bottomsheetMain;

  @NonNull
  public final TextView bottomsheetTopoffMoney;

  @NonNull
  public final TextView bottomsheetTopoffTime;

  @NonNull
  public final Button btnBottomsheetCancel;

  @NonNull
  public final Button btnBottomsheetOk;

  @NonNull
  public final TextView textBottomsheetTostart;

  @NonNull
  public final ImageView tvBg;

  @NonNull
  public final TextView tvInst;

  /**
   * Private, so a binding can only come from bind, where each argument has been checked to be
   * non-null.
   */
  private BottomsheetTopoffBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomsheetMain, @NonNull TextView bottomsheetTopoffMoney,
      @NonNull TextView bottomsheetTopoffTime, @NonNull Button btnBottomsheetCancel,
      @NonNull Button btnBottomsheetOk, @NonNull TextView textBottomsheetTostart,
      @NonNull ImageView tvBg, @NonNull TextView tvInst) {
    this.rootView = rootView;
    this.bottomsheetMain = bottomsheetMain;
    this.bottomsheetTopoffMoney = bottomsheetTopoffMoney;
    this.bottomsheetTopoffTime = bottomsheetTopoffTime;
    this.btnBottomsheetCancel = btnBottomsheetCancel;
    this.btnBottomsheetOk = btnBottomsheetOk;
    this.textBottomsheetTostart = textBottomsheetTostart;
    this.tvBg = tvBg;
    this.tvInst = tvInst;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetTopoffBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form leaves the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetTopoffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView means the root is added once; with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.bottomsheet_topoff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetTopoffBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // A root that is not a RelativeLayout fails here with ClassCastException, before any lookup
      // runs.
      RelativeLayout bottomsheetMain = (RelativeLayout) rootView;

      // The order matters only for the error message: the first null lookup in this sequence is
      // the one reported.
      id = R.id.bottomsheet_topoff_money;
      TextView bottomsheetTopoffMoney = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetTopoffMoney == null) {
        break missingId;
      }

      id = R.id.bottomsheet_topoff_time;
      TextView bottomsheetTopoffTime = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetTopoffTime == null) {
        break missingId;
      }

      id = R.id.btn_bottomsheet_cancel;
      Button btnBottomsheetCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomsheetCancel == null) {
        break missingId;
      }

      id = R.id.btn_bottomsheet_ok;
      Button btnBottomsheetOk = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomsheetOk == null) {
        break missingId;
      }

      id = R.id.text_bottomsheet_tostart;
      TextView textBottomsheetTostart = ViewBindings.findChildViewById(rootView, id);
      if (textBottomsheetTostart == null) {
        break missingId;
      }

      id = R.id.tv_bg;
      ImageView tvBg = ViewBindings.findChildViewById(rootView, id);
      if (tvBg == null) {
        break missingId;
      }

      id = R.id.tv_inst;
      TextView tvInst = ViewBindings.findChildViewById(rootView, id);
      if (tvInst == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views.
      return new BottomsheetTopoffBinding((RelativeLayout) rootView, bottomsheetMain,
          bottomsheetTopoffMoney, bottomsheetTopoffTime, btnBottomsheetCancel, btnBottomsheetOk,
          textBottomsheetTostart, tvBg, tvInst);
    }
    // getResourceName gives the full package, type and entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
