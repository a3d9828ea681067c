/*
 * Binds the layout_iterable_inbox layout, a LinearLayout root holding two LinearLayout sections
 * and two TextViews, into final fields set once in the private constructor. Instances come only
 * from bind, called directly or through either inflate overload. bind resolves the four children
 * in field order and throws on the first one that is missing. The holder only stores references,
 * so showing or hiding the sections is left to callers.
 */
package com.daltafen.cpmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltafen.cpmobile.R;

public final class LayoutIterableInboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutMessages;

  @NonNull
  public final LinearLayout layoutNoSavedMessages;

  @NonNull
  public final TextView tvNoMessagesHeading;

  @NonNull
  public final TextView tvNoMessagesText;

  /**
   * Private, so every instance passes through bind's checks and receives only non-null views.
   */
  private LayoutIterableInboxBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutMessages, @NonNull LinearLayout layoutNoSavedMessages,
      @NonNull TextView tvNoMessagesHeading, @NonNull TextView tvNoMessagesText) {
    this.rootView = rootView;
    this.layoutMessages = layoutMessages;
    this.layoutNoSavedMessages = layoutNoSavedMessages;
    this.tvNoMessagesHeading = tvNoMessagesHeading;
    this.tvNoMessagesText = tvNoMessagesText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutIterableInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutIterableInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_iterable_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutIterableInboxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Order matters for the error: with both layout_messages and tv_no_messages_text absent, the
      // exception names layout_messages, because the block is left at the first failure.
      id = R.id.layout_messages;
      LinearLayout layoutMessages = ViewBindings.findChildViewById(rootView, id);
      if (layoutMessages == null) {
        break missingId;
      }

      id = R.id.layout_no_saved_messages;
      LinearLayout layoutNoSavedMessages = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoSavedMessages == null) {
        break missingId;
      }

      id = R.id.tv_no_messages_heading;
      TextView tvNoMessagesHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMessagesHeading == null) {
        break missingId;
      }

      id = R.id.tv_no_messages_text;
      TextView tvNoMessagesText = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMessagesText == null) {
        break missingId;
      }

      // Reaching this return means all four lookups succeeded; the root cast can still throw
      // ClassCastException if the view passed in is not a LinearLayout.
      return new LayoutIterableInboxBinding((LinearLayout) rootView, layoutMessages,
          layoutNoSavedMessages, tvNoMessagesHeading, tvNoMessagesText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
