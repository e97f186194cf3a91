/*
 * Gives typed access to the views of the activity_user_info layout. Both inflate overloads lead to
 * bind, which finds each of the eight ids in turn and builds an immutable instance, or throws
 * NullPointerException naming the first one absent. Callers must bind a tree inflated from this
 * layout, since the lookups and the root cast assume its structure.
 */
package com.garnelor.eyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelor.eyw.R;

/**
 * Binds the eight views of activity_user_info. Every field is non-null, because bind throws unless
 * all of them are found.
 */
public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; with every view field final, one instance keeps referring to the
   * same views.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCompany;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPosition;

  @NonNull
  public final EditText etSig;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final RelativeLayout logoutRe;

  /**
   * Typed as the AppCompat Toolbar, so a layout that declares android.widget.Toolbar under this id
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvChangeInfo;

  /**
   * Parameter order must match the call in bind; the four EditText arguments can be swapped
   * without any compile error.
   */
  private ActivityUserInfoBinding(@NonNull LinearLayout rootView, @NonNull EditText etCompany,
      @NonNull EditText etName, @NonNull EditText etPosition, @NonNull EditText etSig,
      @NonNull ImageView ivAvatar, @NonNull RelativeLayout logoutRe, @NonNull Toolbar toolbar,
      @NonNull TextView tvChangeInfo) {
    this.rootView = rootView;
    this.etCompany = etCompany;
    this.etName = etName;
    this.etPosition = etPosition;
    this.etSig = etSig;
    this.ivAvatar = ivAvatar;
    this.logoutRe = logoutRe;
    this.toolbar = toolbar;
    this.tvChangeInfo = tvChangeInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is built without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching, which needs a non-null parent, is
    // done below.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out lands on the throw with id left at the last id tried. The eight lookups go from
    // et_company to tv_change_info, so if only toolbar is missing, the six lookups before it
    // succeed and the message names toolbar.
    missingId: {
      id = R.id.et_company;
      EditText etCompany = ViewBindings.findChildViewById(rootView, id);
      if (etCompany == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_position;
      EditText etPosition = ViewBindings.findChildViewById(rootView, id);
      if (etPosition == null) {
        break missingId;
      }

      id = R.id.et_sig;
      EditText etSig = ViewBindings.findChildViewById(rootView, id);
      if (etSig == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.logout_re;
      // A LinearLayout or any other non-RelativeLayout under logout_re is found but fails the
      // typed assignment with ClassCastException.
      RelativeLayout logoutRe = ViewBindings.findChildViewById(rootView, id);
      if (logoutRe == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_change_info;
      TextView tvChangeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeInfo == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityUserInfoBinding((LinearLayout) rootView, etCompany, etName, etPosition,
          etSig, ivAvatar, logoutRe, toolbar, tvChangeInfo);
    }
    // For a missing et_sig this yields a name of the form package:id/et_sig, appended to the fixed
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
