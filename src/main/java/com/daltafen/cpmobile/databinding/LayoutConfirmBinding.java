/*
 * Wraps the layout_confirm view tree in a holder with one final field per child. The tree is a
 * LinearLayout root holding an EditText, a RelativeLayout, a Spinner and a TextView. The
 * one-argument inflate passes no parent. The three-argument form inflates, adds the root to parent
 * if asked, then calls bind, which resolves the four children and either builds the holder or
 * throws.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class LayoutConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText regPhone;

  @NonNull
  public final RelativeLayout rlSelectCountry;

  @NonNull
  public final Spinner spArea;

  @NonNull
  public final TextView textCountryCode;

  private LayoutConfirmBinding(@NonNull LinearLayout rootView, @NonNull EditText regPhone,
      @NonNull RelativeLayout rlSelectCountry, @NonNull Spinner spArea,
      @NonNull TextView textCountryCode) {
    this.rootView = rootView;
    this.regPhone = regPhone;
    this.rlSelectCountry = rlSelectCountry;
    this.spArea = spArea;
    this.textCountryCode = textCountryCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params; the add below dereferences parent,
    // so a null parent is valid only with attachToParent false.
    View root = inflater.inflate(R.layout.layout_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id set to the id just tried, skipping the constructor.
    // For example, a layout without sp_area reports that name, and text_countryCode is never
    // searched.
    missingId: {
      id = R.id.reg_phone;
      EditText regPhone = ViewBindings.findChildViewById(rootView, id);
      if (regPhone == null) {
        break missingId;
      }

      id = R.id.rl_select_country;
      // The generic result is cast to the local's declared type, so a view of another class under
      // this id throws ClassCastException instead of yielding null.
      RelativeLayout rlSelectCountry = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectCountry == null) {
        break missingId;
      }

      id = R.id.sp_area;
      Spinner spArea = ViewBindings.findChildViewById(rootView, id);
      if (spArea == null) {
        break missingId;
      }

      id = R.id.text_countryCode;
      TextView textCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (textCountryCode == null) {
        break missingId;
      }

      return new LayoutConfirmBinding((LinearLayout) rootView, regPhone, rlSelectCountry, spArea,
          textCountryCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
