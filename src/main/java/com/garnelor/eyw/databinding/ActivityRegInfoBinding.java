/*
 * Gives typed access to activity_reg_info: inflate builds the layout and hands it to bind, bind
 * resolves eleven children by id, and the private constructor stores them with the root. The
 * lookups run from bt_register to progress_bar, and the first missing id ends bind with an
 * exception that names it. Seven of the fields are ClearEditText inputs, and lvList is a ListView
 * inside the same tree.
 */
package com.garnelor.eyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelor.eyw.R;
import com.xuexiang.xui.widget.edittext.ClearEditText;

/**
 * Binds the eleven views of activity_reg_info. Every field is non-null, because bind throws unless
 * all of them are found.
 */
public final class ActivityRegInfoBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btRegister;

  @NonNull
  public final ClearEditText etCompany;

  @NonNull
  public final ClearEditText etConfirmPassword;

  @NonNull
  public final ClearEditText etName;

  @NonNull
  public final ClearEditText etPassword;

  @NonNull
  public final ClearEditText etPhoneNum;

  @NonNull
  public final ClearEditText etPosition;

  @NonNull
  public final ClearEditText etRecommend;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ListView lvList;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Parameters arrive from bind in field order; bind has already checked each one for null.
   */
  private ActivityRegInfoBinding(@NonNull LinearLayout rootView, @NonNull Button btRegister,
      @NonNull ClearEditText etCompany, @NonNull ClearEditText etConfirmPassword,
      @NonNull ClearEditText etName, @NonNull ClearEditText etPassword,
      @NonNull ClearEditText etPhoneNum, @NonNull ClearEditText etPosition,
      @NonNull ClearEditText etRecommend, @NonNull ImageView ivBack, @NonNull ListView lvList,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btRegister = btRegister;
    this.etCompany = etCompany;
    this.etConfirmPassword = etConfirmPassword;
    this.etName = etName;
    this.etPassword = etPassword;
    this.etPhoneNum = etPhoneNum;
    this.etPosition = etPosition;
    this.etRecommend = etRecommend;
    this.ivBack = ivBack;
    this.lvList = lvList;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, giving a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching, which needs a non-null parent, is
    // done below.
    View root = inflater.inflate(R.layout.activity_reg_info, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out skips the return and falls to the throw, with id keeping the last lookup tried:
    // if et_name is missing, bt_register, et_company and et_confirm_password were found and the
    // message names et_name.
    missingId: {
      id = R.id.bt_register;
      Button btRegister = ViewBindings.findChildViewById(rootView, id);
      if (btRegister == null) {
        break missingId;
      }

      id = R.id.et_company;
      ClearEditText etCompany = ViewBindings.findChildViewById(rootView, id);
      if (etCompany == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      ClearEditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_name;
      ClearEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_password;
      ClearEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone_num;
      ClearEditText etPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNum == null) {
        break missingId;
      }

      id = R.id.et_position;
      ClearEditText etPosition = ViewBindings.findChildViewById(rootView, id);
      if (etPosition == null) {
        break missingId;
      }

      id = R.id.et_recommend;
      ClearEditText etRecommend = ViewBindings.findChildViewById(rootView, id);
      if (etRecommend == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.lv_list;
      // lv_list must be a ListView; a view of another class under this id fails the cast with
      // ClassCastException.
      ListView lvList = ViewBindings.findChildViewById(rootView, id);
      if (lvList == null) {
        break missingId;
      }

      // The last lookup; getting past it means all eleven views exist.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityRegInfoBinding((LinearLayout) rootView, btRegister, etCompany,
          etConfirmPassword, etName, etPassword, etPhoneNum, etPosition, etRecommend, ivBack,
          lvList, progressBar);
    }
    // Only reached after a break; the name comes from the resources of the root view's context.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix to the resource name, e.g. ending in id/et_name, which is
    // enough to find the missing view in the layout file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
