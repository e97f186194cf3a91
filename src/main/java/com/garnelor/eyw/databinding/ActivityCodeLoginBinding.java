/*
 * Binds the code-login screen's layout to typed fields. inflate builds the tree from
 * R.layout.activity_code_login, and bind looks up fourteen child views by id in a fixed order,
 * stopping at the first that is absent. When all are found, bind hands them and the root
 * RelativeLayout to the private constructor, and the binding then exposes them as final public
 * fields. A caller uses either inflate or bind on an existing tree, then reads views and the root
 * through the fields and getRoot.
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

public final class ActivityCodeLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btLogin;

  @NonNull
  public final CheckBox cbAgree;

  /**
   * This field and the other two ClearEditText fields need a view of that class under their ids,
   * since the lookup result is assigned to that type and another class throws ClassCastException.
   */
  @NonNull
  public final ClearEditText etImage;

  @NonNull
  public final ClearEditText etPhoneNum;

  @NonNull
  public final ClearEditText etSms;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivImageCode;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivSms;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCaptcha;

  /**
   * Held and looked up as an ImageView, so the view under tv_image_code must be an ImageView or a
   * subclass of it.
   */
  @NonNull
  public final ImageView tvImageCode;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvUserAgree;

  /**
   * Only bind calls this, after checking each view for null, so none of the stored references is
   * null.
   */
  private ActivityCodeLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button btLogin,
      @NonNull CheckBox cbAgree, @NonNull ClearEditText etImage, @NonNull ClearEditText etPhoneNum,
      @NonNull ClearEditText etSms, @NonNull ImageView ivClose, @NonNull ImageView ivImageCode,
      @NonNull ImageView ivPhone, @NonNull ImageView ivSms, @NonNull ProgressBar progressBar,
      @NonNull TextView tvCaptcha, @NonNull ImageView tvImageCode, @NonNull TextView tvPrivacy,
      @NonNull TextView tvUserAgree) {
    this.rootView = rootView;
    this.btLogin = btLogin;
    this.cbAgree = cbAgree;
    this.etImage = etImage;
    this.etPhoneNum = etPhoneNum;
    this.etSms = etSms;
    this.ivClose = ivClose;
    this.ivImageCode = ivImageCode;
    this.ivPhone = ivPhone;
    this.ivSms = ivSms;
    this.progressBar = progressBar;
    this.tvCaptcha = tvCaptcha;
    this.tvImageCode = tvImageCode;
    this.tvPrivacy = tvPrivacy;
    this.tvUserAgree = tvUserAgree;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The same view that bind received, already cast to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the view is attached by the addView call
    // instead, so a true flag with a null parent fails at that call.
    View root = inflater.inflate(R.layout.activity_code_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCodeLoginBinding bind(@NonNull View rootView) {
    // Each check sets id first and breaks out on null. For example, if both et_sms and tv_captcha
    // are absent, the break happens at et_sms, so the message names et_sms and tv_captcha is never
    // looked up.
    int id;
    missingId: {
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

      id = R.id.iv_image_code;
      ImageView ivImageCode = ViewBindings.findChildViewById(rootView, id);
      if (ivImageCode == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.iv_sms;
      ImageView ivSms = ViewBindings.findChildViewById(rootView, id);
      if (ivSms == null) {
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

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_user_agree;
      TextView tvUserAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgree == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; a root of another class throws
      // ClassCastException.
      return new ActivityCodeLoginBinding((RelativeLayout) rootView, btLogin, cbAgree, etImage,
          etPhoneNum, etSms, ivClose, ivImageCode, ivPhone, ivSms, progressBar, tvCaptcha,
          tvImageCode, tvPrivacy, tvUserAgree);
    }
    // Runs only after a break, using the id left by the failed check to build a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
