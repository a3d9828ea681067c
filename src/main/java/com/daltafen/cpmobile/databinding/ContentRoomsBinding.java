/*
 * Inflates the content_rooms layout, whose LinearLayout root holds a ListView and a TextView that
 * bind resolves by id. bind checks room_list first and room_not_found second, returning a holder
 * only when both exist and otherwise throwing with the name of the first missing id.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class ContentRoomsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView roomList;

  @NonNull
  public final TextView roomNotFound;

  private ContentRoomsBinding(@NonNull LinearLayout rootView, @NonNull ListView roomList,
      @NonNull TextView roomNotFound) {
    this.rootView = rootView;
    this.roomList = roomList;
    this.roomNotFound = roomNotFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentRoomsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRoomsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the new root is returned; attachToParent then adds it, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.content_rooms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRoomsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.room_list;
      ListView roomList = ViewBindings.findChildViewById(rootView, id);
      if (roomList == null) {
        break missingId;
      }

      id = R.id.room_not_found;
      TextView roomNotFound = ViewBindings.findChildViewById(rootView, id);
      if (roomNotFound == null) {
        break missingId;
      }

      // A root other than a LinearLayout fails with ClassCastException at this cast.
      return new ContentRoomsBinding((LinearLayout) rootView, roomList, roomNotFound);
    }
    // If room_list is missing, id still holds room_list and room_not_found is never looked up, so
    // only the first absent view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
