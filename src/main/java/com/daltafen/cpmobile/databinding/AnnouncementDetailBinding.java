/*
 * Binds the announcement_detail layout, whose root is a LinearLayout, to typed fields for two text
 * lines, a content text, an image and one plain view. The inflate methods create the view tree
 * from the layout resource and call bind, which finds each child by id in a fixed order and passes
 * them all to the private constructor. A missing child stops bind with an exception that names the
 * first id it could not find.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class AnnouncementDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final View view1;

  private AnnouncementDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView itemDate,
      @NonNull TextView itemTitle, @NonNull ImageView iv1, @NonNull TextView tvContent,
      @NonNull View view1) {
    this.rootView = rootView;
    this.itemDate = itemDate;
    this.itemTitle = itemTitle;
    this.iv1 = iv1;
    this.tvContent = tvContent;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnouncementDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent; the caller is responsible for placing getRoot() into
    // a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnnouncementDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and done manually below, so the value returned is the
    // layout's root even when a parent is given.
    View root = inflater.inflate(R.layout.announcement_detail, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementDetailBinding bind(@NonNull View rootView) {
    int id;
    // The lookups share one id variable; leaving this block early keeps the id of the view that
    // was not found, which is then used for the error message.
    missingId: {
      id = R.id.item_date;
      // If the view under this id is of another class, the assignment throws ClassCastException
      // rather than taking the missing-id path.
      TextView itemDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDate == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.iv_1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout; any other class
      // fails here.
      return new AnnouncementDetailBinding((LinearLayout) rootView, itemDate, itemTitle, iv1,
          tvContent, view1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
