/*
 * Maps activity_login to typed fields along the same path as the other bindings: inflate builds
 * the layout, bind resolves every child by id, and the private constructor stores them. bind
 * checks the fifteen ids in alphabetical order of field name, from bt_code_login to tv_version,
 * and stops at the first one it cannot find. The two input fields are ClearEditText widgets, so
 * callers get that type and not a plain EditText.
 */
package com.garnelor.eyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelor.eyw.R;
import com.xuexiang.xui.widget.edittext.ClearEditText;

/**
 * Binds the fifteen views of activity_login. Every field is non-null, because bind throws unless
 * all of them are found.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Held privately and handed out by getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btCodeLogin;

  @NonNull
  public final Button btLogin;

  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final ClearEditText etPassword;

  @NonNull
  public final ClearEditText etPhoneNum;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSeePass;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDemo;

  @NonNull
  public final TextView tvForget;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvUserAgree;

  @NonNull
  public final TextView tvVersion;

  /**
   * Arguments follow the field order; bind passes them only after every lookup has succeeded, so
   * none of them is null.
   */
  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button btCodeLogin,
      @NonNull Button btLogin, @NonNull CheckBox cbAgree, @NonNull ClearEditText etPassword,
      @NonNull ClearEditText etPhoneNum, @NonNull ImageView ivClose, @NonNull ImageView ivSeePass,
      @NonNull ImageView ivSettings, @NonNull ProgressBar progressBar, @NonNull TextView tvDemo,
      @NonNull TextView tvForget, @NonNull TextView tvPrivacy, @NonNull TextView tvRegister,
      @NonNull TextView tvUserAgree, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btCodeLogin = btCodeLogin;
    this.btLogin = btLogin;
    this.cbAgree = cbAgree;
    this.etPassword = etPassword;
    this.etPhoneNum = etPhoneNum;
    this.ivClose = ivClose;
    this.ivSeePass = ivSeePass;
    this.ivSettings = ivSettings;
    this.progressBar = progressBar;
    this.tvDemo = tvDemo;
    this.tvForget = tvForget;
    this.tvPrivacy = tvPrivacy;
    this.tvRegister = tvRegister;
    this.tvUserAgree = tvUserAgree;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent without attaching, so the tree is returned detached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching, which needs a non-null parent, is
    // done below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // With attachToParent true the parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, running bind on the freshly inflated root.
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break anywhere inside leaves this block and skips the return, landing on the throw with id
    // set to the failing lookup; e.g. if tv_demo is absent, the nine lookups before it have
    // succeeded and the message names tv_demo.
    missingId: {
      id = R.id.bt_code_login;
      Button btCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (btCodeLogin == null) {
        break missingId;
      }

      id = R.id.bt_login;
      Button btLogin = ViewBindings.findChildViewById(rootView, id);
      if (btLogin == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      CheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.et_password;
      // A plain EditText under et_password would fail the cast to ClearEditText with
      // ClassCastException.
      ClearEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone_num;
      ClearEditText etPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNum == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_see_pass;
      ImageView ivSeePass = ViewBindings.findChildViewById(rootView, id);
      if (ivSeePass == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      // progress_bar is the same id constant the other bindings use; here it resolves only within
      // this layout's tree.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_demo;
      TextView tvDemo = ViewBindings.findChildViewById(rootView, id);
      if (tvDemo == null) {
        break missingId;
      }

      id = R.id.tv_forget;
      TextView tvForget = ViewBindings.findChildViewById(rootView, id);
      if (tvForget == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_user_agree;
      TextView tvUserAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgree == null) {
        break missingId;
      }

      // tv_version is checked last, so reaching the return below means all fifteen views were
      // found.
      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityLoginBinding((RelativeLayout) rootView, btCodeLogin, btLogin, cbAgree,
          etPassword, etPhoneNum, ivClose, ivSeePass, ivSettings, progressBar, tvDemo, tvForget,
          tvPrivacy, tvRegister, tvUserAgree, tvVersion);
    }
    // Only reached through a break; getResourceName turns the int id into its readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no try block, and a missing view shows up
    // as soon as inflate or bind runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
