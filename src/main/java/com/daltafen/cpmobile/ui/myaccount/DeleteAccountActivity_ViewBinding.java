/*
 * Binds the account-deletion screen's views to fields of DeleteAccountActivity and clears them
 * again. The binding can start from the activity alone, in which case lookups begin at the
 * window's decor view, or from an explicit root view. The constructor fills every field, and
 * unbind() nulls them all and can succeed only once.
 */
package com.daltafen.cpmobile.ui.myaccount;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltafen.cpmobile.R;

public class DeleteAccountActivity_ViewBinding implements Unbinder {
  private DeleteAccountActivity target;

  /**
   * Searches from the whole window's decor view, so the activity's content view must already be
   * set when this runs, or the required lookups below throw.
   */
  public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if the id is missing under source or the view is not
   * of the requested class, and the quoted description names the field in the message. A failure
   * part-way leaves the fields assigned before it set on the activity.
   */
  public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target, View source) {
    this.target = target;

    target.titleLeftText = Utils.findRequiredViewAsType(source, R.id.title_left_text, "field 'titleLeftText'", TextView.class);
    target.titleImageBack = Utils.findRequiredViewAsType(source, R.id.title_image_back, "field 'titleImageBack'", ImageView.class);
    target.titleTextTitle = Utils.findRequiredViewAsType(source, R.id.title_text_title, "field 'titleTextTitle'", TextView.class);
    target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'titleRightText'", TextView.class);
    target.titleRightImage = Utils.findRequiredViewAsType(source, R.id.title_right_image, "field 'titleRightImage'", ImageView.class);
    target.Text_1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'Text_1'", TextView.class);
    target.text_4 = Utils.findRequiredViewAsType(source, R.id.text_4, "field 'text_4'", TextView.class);
    target.Text_5 = Utils.findRequiredViewAsType(source, R.id.text_5, "field 'Text_5'", TextView.class);
    target.optionalEdt = Utils.findRequiredViewAsType(source, R.id.optional_edt, "field 'optionalEdt'", EditText.class);
    target.deleteAccountTv = Utils.findRequiredViewAsType(source, R.id.delete_account_tv, "field 'deleteAccountTv'", TextView.class);
    target.keepAccountTv = Utils.findRequiredViewAsType(source, R.id.keep_account_tv, "field 'keepAccountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before nulling the fields makes a second unbind() throw at once rather
    // than run again. From here on, the activity's view fields are null, and code that reads them
    // must not run.
    DeleteAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftText = null;
    target.titleImageBack = null;
    target.titleTextTitle = null;
    target.titleRightText = null;
    target.titleRightImage = null;
    target.Text_1 = null;
    target.text_4 = null;
    target.Text_5 = null;
    target.optionalEdt = null;
    target.deleteAccountTv = null;
    target.keepAccountTv = null;
  }
}
