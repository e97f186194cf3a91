/*
 * Binds the host-setting screen's layout to typed fields. inflate builds the tree from
 * R.layout.activity_host_setting and passes its root to bind, which looks up ten views by id in
 * order. Only if all ten are found does bind hand them with the root LinearLayout to the private
 * constructor. The two radio buttons and their group are looked up separately from the root, and
 * each is kept as its own field. A missing id ends binding with a NullPointerException that names
 * it.
 */
package com.garnelor.eyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelor.eyw.R;

public final class ActivityHostSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btReset;

  @NonNull
  public final Button btSave;

  @NonNull
  public final Button btTest;

  @NonNull
  public final EditText etIp;

  @NonNull
  public final EditText etPort;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbHttp;

  @NonNull
  public final RadioButton rbHttps;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so only bind creates instances, and only after checking each view for null; the
   * fields are then fixed.
   */
  private ActivityHostSettingBinding(@NonNull LinearLayout rootView, @NonNull Button btReset,
      @NonNull Button btSave, @NonNull Button btTest, @NonNull EditText etIp,
      @NonNull EditText etPort, @NonNull RadioGroup radioGroup, @NonNull RadioButton rbHttp,
      @NonNull RadioButton rbHttps, @NonNull TextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btReset = btReset;
    this.btSave = btSave;
    this.btTest = btTest;
    this.etIp = etIp;
    this.etPort = etPort;
    this.radioGroup = radioGroup;
    this.rbHttp = rbHttp;
    this.rbHttps = rbHttps;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view bind received, cast to LinearLayout there.
    return rootView;
  }

  @NonNull
  public static ActivityHostSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHostSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params and never attaches; when attachToParent is
    // true the addView below attaches the root and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_host_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHostSettingBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so a break leaves it naming the first view not found in
    // the order below.
    int id;
    missingId: {
      id = R.id.bt_reset;
      Button btReset = ViewBindings.findChildViewById(rootView, id);
      if (btReset == null) {
        break missingId;
      }

      id = R.id.bt_save;
      Button btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.bt_test;
      Button btTest = ViewBindings.findChildViewById(rootView, id);
      if (btTest == null) {
        break missingId;
      }

      id = R.id.et_ip;
      EditText etIp = ViewBindings.findChildViewById(rootView, id);
      if (etIp == null) {
        break missingId;
      }

      id = R.id.et_port;
      EditText etPort = ViewBindings.findChildViewById(rootView, id);
      if (etPort == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // rb_http and rb_https are searched from the root, not from radioGroup, so bind does not
      // check that they sit inside that group.
      id = R.id.rb_http;
      RadioButton rbHttp = ViewBindings.findChildViewById(rootView, id);
      if (rbHttp == null) {
        break missingId;
      }

      id = R.id.rb_https;
      RadioButton rbHttps = ViewBindings.findChildViewById(rootView, id);
      if (rbHttps == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root of the tree must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityHostSettingBinding((LinearLayout) rootView, btReset, btSave, btTest, etIp,
          etPort, radioGroup, rbHttp, rbHttps, title, toolbar);
    }
    // Runs only after a break, naming the missing id through its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
