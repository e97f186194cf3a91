/*
 * Gives typed access to the views of the fragment_my layout under a FrameLayout root. Both inflate
 * overloads end in bind, which looks up every id in alphabetical order and builds an immutable
 * instance, or stops at the first missing id and throws NullPointerException naming it. Each found
 * view is assigned to the type its field declares, so a layout element of another type fails with
 * ClassCastException rather than the missing-view error. Instances share nothing; each refers only
 * to the tree it was bound to.
 */
package com.garnelor.eyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelor.eyw.R;

/**
 * Binds the twenty-one views of fragment_my. Every field is non-null, because bind throws unless
 * all of them are found.
 */
public final class FragmentMyBinding implements ViewBinding {
  /**
   * Returned by getRoot as a FrameLayout, so callers can use it as one without a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bondState;

  @NonNull
  public final CardView cvMessage;

  @NonNull
  public final CardView exitCard;

  @NonNull
  public final ImageButton ibBle;

  /**
   * The unread badge. A TextView despite its ib prefix, since it is given a number.
   */
  @NonNull
  public final TextView ibCount;

  @NonNull
  public final ImageButton ibWeb;

  @NonNull
  public final LinearLayout llAboutus;

  @NonNull
  public final LinearLayout llAnnouncement;

  @NonNull
  public final LinearLayout llFeedback;

  @NonNull
  public final LinearLayout llLogout;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final LinearLayout llUserExchange;

  @NonNull
  public final LinearLayout llWeb;

  @NonNull
  public final TextView loginHint;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final ImageView userHead;

  /**
   * Typed as plain View, so any widget with this id binds, and callers get only View methods
   * without a cast.
   */
  @NonNull
  public final View viewChange;

  /**
   * Argument order must match the call in bind: the seven LinearLayout and seven TextView
   * parameters can be swapped among themselves without a compile error, which would bind fields to
   * the wrong views.
   */
  private FragmentMyBinding(@NonNull FrameLayout rootView, @NonNull TextView bondState,
      @NonNull CardView cvMessage, @NonNull CardView exitCard, @NonNull ImageButton ibBle,
      @NonNull TextView ibCount, @NonNull ImageButton ibWeb, @NonNull LinearLayout llAboutus,
      @NonNull LinearLayout llAnnouncement, @NonNull LinearLayout llFeedback,
      @NonNull LinearLayout llLogout, @NonNull LinearLayout llUpdate,
      @NonNull LinearLayout llUserExchange, @NonNull LinearLayout llWeb,
      @NonNull TextView loginHint, @NonNull ProgressBar progressBar, @NonNull TextView tvCopy,
      @NonNull TextView tvLogin, @NonNull TextView tvPhone, @NonNull TextView tvVersion,
      @NonNull ImageView userHead, @NonNull View viewChange) {
    this.rootView = rootView;
    this.bondState = bondState;
    this.cvMessage = cvMessage;
    this.exitCard = exitCard;
    this.ibBle = ibBle;
    this.ibCount = ibCount;
    this.ibWeb = ibWeb;
    this.llAboutus = llAboutus;
    this.llAnnouncement = llAnnouncement;
    this.llFeedback = llFeedback;
    this.llLogout = llLogout;
    this.llUpdate = llUpdate;
    this.llUserExchange = llUserExchange;
    this.llWeb = llWeb;
    this.loginHint = loginHint;
    this.progressBar = progressBar;
    this.tvCopy = tvCopy;
    this.tvLogin = tvLogin;
    this.tvPhone = tvPhone;
    this.tvVersion = tvVersion;
    this.userHead = userHead;
    this.viewChange = viewChange;
  }

  /**
   * Narrowing the return type to FrameLayout is a covariant override of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is built without parent layout params, leaving
    // them to whatever container adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching, which needs a non-null parent, is
    // done below.
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    // Happens before bind, so a root that fails to bind is still left inside parent; a null parent
    // here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw, with id holding the id
    // just tried. Since lookups run from bond_state to view_change, only the earliest missing id
    // is named: if ll_feedback and tv_phone are both absent, the eight lookups before ll_feedback
    // succeed and the message names ll_feedback.
    missingId: {
      id = R.id.bond_state;
      TextView bondState = ViewBindings.findChildViewById(rootView, id);
      if (bondState == null) {
        break missingId;
      }

      id = R.id.cv_message;
      // This is the AndroidX CardView from androidx.cardview; a layout using another CardView
      // class under cv_message fails the typed assignment.
      CardView cvMessage = ViewBindings.findChildViewById(rootView, id);
      if (cvMessage == null) {
        break missingId;
      }

      id = R.id.exit_card;
      CardView exitCard = ViewBindings.findChildViewById(rootView, id);
      if (exitCard == null) {
        break missingId;
      }

      id = R.id.ib_ble;
      ImageButton ibBle = ViewBindings.findChildViewById(rootView, id);
      if (ibBle == null) {
        break missingId;
      }

      id = R.id.ib_count;
      // An ImageButton or any other non-TextView under ib_count is found here but fails the typed
      // assignment with ClassCastException.
      TextView ibCount = ViewBindings.findChildViewById(rootView, id);
      if (ibCount == null) {
        break missingId;
      }

      id = R.id.ib_web;
      ImageButton ibWeb = ViewBindings.findChildViewById(rootView, id);
      if (ibWeb == null) {
        break missingId;
      }

      id = R.id.ll_aboutus;
      LinearLayout llAboutus = ViewBindings.findChildViewById(rootView, id);
      if (llAboutus == null) {
        break missingId;
      }

      id = R.id.ll_announcement;
      LinearLayout llAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (llAnnouncement == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_logout;
      LinearLayout llLogout = ViewBindings.findChildViewById(rootView, id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.ll_update;
      LinearLayout llUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llUpdate == null) {
        break missingId;
      }

      id = R.id.ll_user_exchange;
      LinearLayout llUserExchange = ViewBindings.findChildViewById(rootView, id);
      if (llUserExchange == null) {
        break missingId;
      }

      id = R.id.ll_web;
      LinearLayout llWeb = ViewBindings.findChildViewById(rootView, id);
      if (llWeb == null) {
        break missingId;
      }

      id = R.id.login_hint;
      TextView loginHint = ViewBindings.findChildViewById(rootView, id);
      if (loginHint == null) {
        break missingId;
      }

      // progress_bar is also used in other layouts; the search stays inside this rootView, so
      // those do not clash.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.user_head;
      ImageView userHead = ViewBindings.findChildViewById(rootView, id);
      if (userHead == null) {
        break missingId;
      }

      id = R.id.view_change;
      // A non-null match of any type passes, so this lookup can fail only when the id is absent.
      View viewChange = ViewBindings.findChildViewById(rootView, id);
      if (viewChange == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new FragmentMyBinding((FrameLayout) rootView, bondState, cvMessage, exitCard, ibBle,
          ibCount, ibWeb, llAboutus, llAnnouncement, llFeedback, llLogout, llUpdate, llUserExchange,
          llWeb, loginHint, progressBar, tvCopy, tvLogin, tvPhone, tvVersion, userHead, viewChange);
    }
    // getResourceName turns the int into a name of the form package:id/view_change, easier to read
    // than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
