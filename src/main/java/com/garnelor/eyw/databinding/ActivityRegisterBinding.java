/*
 * Gives typed access to the views of the activity_register layout. Both inflate overloads end in
 * bind, which looks up each required id in a fixed order and either builds an immutable instance
 * or throws NullPointerException naming the first id not found. The one-argument inflate is the
 * three-argument one with no parent and no attaching. Each instance only holds references into the
 * one tree it was bound to.
 */
package com.garnelor.eyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Binds the nine views of activity_register. Every field is non-null, because bind throws unless
 * all of them are found.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btRegister;

  @NonNull
  public final ClearEditText etImage;

  @NonNull
  public final ClearEditText etPhoneNum;

  @NonNull
  public final ClearEditText etSms;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCaptcha;

  /**
   * An ImageView despite its tv prefix: Glide loads the image code into it.
   */
  @NonNull
  public final ImageView tvImageCode;

  @NonNull
  public final TextView tvLogin;

  /**
   * Private, so bind is the only way to build an instance and each field is a view it actually
   * found.
   */
  private ActivityRegisterBinding(@NonNull RelativeLayout rootView, @NonNull Button btRegister,
      @NonNull ClearEditText etImage, @NonNull ClearEditText etPhoneNum,
      @NonNull ClearEditText etSms, @NonNull ImageView ivClose, @NonNull ProgressBar progressBar,
      @NonNull TextView tvCaptcha, @NonNull ImageView tvImageCode, @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.btRegister = btRegister;
    this.etImage = etImage;
    this.etPhoneNum = etPhoneNum;
    this.etSms = etSms;
    this.ivClose = ivClose;
    this.progressBar = progressBar;
    this.tvCaptcha = tvCaptcha;
    this.tvImageCode = tvImageCode;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no layout params to build, so the root's own layout_width and
   * layout_height from the XML are not applied.
   */
  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching, which needs a non-null parent, is
    // done below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // Attaching comes before bind, so if bind then throws, parent still holds the new root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any missing view breaks out of this labeled block to the throw, with id still set to the one
    // just tried. Lookups run from bt_register to tv_login, so only the first missing view is
    // reported: with et_image and et_sms both absent, the message names et_image.
    missingId: {
      id = R.id.bt_register;
      // If a view with this id exists but is not a Button, the typed result fails with
      // ClassCastException instead of taking the missing-view path.
      Button btRegister = ViewBindings.findChildViewById(rootView, id);
      if (btRegister == null) {
        break missingId;
      }

      id = R.id.et_image;
      ClearEditText etImage = ViewBindings.findChildViewById(rootView, id);
      if (etImage == null) {
        break missingId;
      }

      id = R.id.et_phone_num;
      ClearEditText etPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNum == null) {
        break missingId;
      }

      id = R.id.et_sms;
      ClearEditText etSms = ViewBindings.findChildViewById(rootView, id);
      if (etSms == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_captcha;
      TextView tvCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptcha == null) {
        break missingId;
      }

      id = R.id.tv_image_code;
      ImageView tvImageCode = ViewBindings.findChildViewById(rootView, id);
      if (tvImageCode == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityRegisterBinding((RelativeLayout) rootView, btRegister, etImage, etPhoneNum,
          etSms, ivClose, progressBar, tvCaptcha, tvImageCode, tvLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
