/*
 * Fills the form fragment's title, message and button fields from its view by id, and unbind sets
 * them back to null.
 */
package com.dralelix.customs.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralelix.customs.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  /**
   * Each lookup is required, so binding fails if the layout lacks any of the three ids or holds a
   * different view type at one of them.
   */
  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    target.title_txt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'title_txt'", EditText.class);
    target.msg_txt = Utils.findRequiredViewAsType(source, R.id.msg_txt, "field 'msg_txt'", EditText.class);
    target.button_action = Utils.findRequiredViewAsType(source, R.id.button_action, "field 'button_action'", Button.class);
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_txt = null;
    target.msg_txt = null;
    target.button_action = null;
  }
}
