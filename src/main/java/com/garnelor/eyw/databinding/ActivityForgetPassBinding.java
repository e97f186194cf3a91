/*
 * Binds the forgot-password screen's layout to typed fields. inflate builds the tree from
 * R.layout.activity_forget_pass and gives the root to bind. bind looks up fourteen views by id in
 * a fixed order and, once all are found, passes them with the root LinearLayout to the private
 * constructor. The resulting object holds one final reference per view, including two LinearLayout
 * groups under captcha_ls and image_code_ls, and callers reach the root through getRoot. If any id
 * is absent, bind throws a NullPointerException naming the first one missing.
 */
package com.garnelor.eyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelor.eyw.R;
import com.xuexiang.xui.widget.edittext.ClearEditText;

public final class ActivityForgetPassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btConfirm;

  /**
   * Looked up and held as a LinearLayout, so the view under captcha_ls must be one; the same holds
   * for imageCodeLs.
   */
  @NonNull
  public final LinearLayout captchaLs;

  @NonNull
  public final ClearEditText etConfirmPass;

  @NonNull
  public final ClearEditText etImage;

  @NonNull
  public final ClearEditText etNewPass;

  @NonNull
  public final ClearEditText etPhoneNum;

  @NonNull
  public final ClearEditText etSms;

  @NonNull
  public final LinearLayout imageCodeLs;

  /**
   * Held as a TextView, so the view under iv_pass must be a TextView or a subclass; ivTitle has
   * the same rule for iv_title.
   */
  @NonNull
  public final TextView ivPass;

  @NonNull
  public final TextView ivTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final TextView tvCaptcha;

  /**
   * Held as an ImageView, so the view under tv_image_code must be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView tvImageCode;

  /**
   * Called only from bind after every lookup has returned non-null, so all fields are non-null and
   * are never reassigned.
   */
  private ActivityForgetPassBinding(@NonNull LinearLayout rootView, @NonNull Button btConfirm,
      @NonNull LinearLayout captchaLs, @NonNull ClearEditText etConfirmPass,
      @NonNull ClearEditText etImage, @NonNull ClearEditText etNewPass,
      @NonNull ClearEditText etPhoneNum, @NonNull ClearEditText etSms,
      @NonNull LinearLayout imageCodeLs, @NonNull TextView ivPass, @NonNull TextView ivTitle,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlBack,
      @NonNull TextView tvCaptcha, @NonNull ImageView tvImageCode) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.captchaLs = captchaLs;
    this.etConfirmPass = etConfirmPass;
    this.etImage = etImage;
    this.etNewPass = etNewPass;
    this.etPhoneNum = etPhoneNum;
    this.etSms = etSms;
    this.imageCodeLs = imageCodeLs;
    this.ivPass = ivPass;
    this.ivTitle = ivTitle;
    this.progressBar = progressBar;
    this.rlBack = rlBack;
    this.tvCaptcha = tvCaptcha;
    this.tvImageCode = tvImageCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The view that bind received, typed by its cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityForgetPassBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here gives the root layout params, while attaching stays false; the addView
    // below attaches instead and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_forget_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPassBinding bind(@NonNull View rootView) {
    // Set before each lookup and left unchanged by a break, so the failing id is known after the
    // block; for example, with rl_back and tv_captcha both missing, the message names rl_back
    // because it is checked first.
    int id;
    missingId: {
      id = R.id.bt_confirm;
      Button btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.captcha_ls;
      LinearLayout captchaLs = ViewBindings.findChildViewById(rootView, id);
      if (captchaLs == null) {
        break missingId;
      }

      id = R.id.et_confirm_pass;
      ClearEditText etConfirmPass = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPass == null) {
        break missingId;
      }

      id = R.id.et_image;
      ClearEditText etImage = ViewBindings.findChildViewById(rootView, id);
      if (etImage == null) {
        break missingId;
      }

      id = R.id.et_new_pass;
      ClearEditText etNewPass = ViewBindings.findChildViewById(rootView, id);
      if (etNewPass == null) {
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

      id = R.id.image_code_ls;
      LinearLayout imageCodeLs = ViewBindings.findChildViewById(rootView, id);
      if (imageCodeLs == null) {
        break missingId;
      }

      id = R.id.iv_pass;
      TextView ivPass = ViewBindings.findChildViewById(rootView, id);
      if (ivPass == null) {
        break missingId;
      }

      id = R.id.iv_title;
      TextView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_back;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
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

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ActivityForgetPassBinding((LinearLayout) rootView, btConfirm, captchaLs,
          etConfirmPass, etImage, etNewPass, etPhoneNum, etSms, imageCodeLs, ivPass, ivTitle,
          progressBar, rlBack, tvCaptcha, tvImageCode);
    }
    // Only reached through a break; getResourceName maps the int id to a name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
