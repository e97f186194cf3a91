/*
 * Gives typed access to the views of the fragment_dwebview layout, with a DWebView as its web
 * view. inflate builds the tree and hands it to bind, which finds the five ids in turn and either
 * returns an immutable instance or throws NullPointerException naming the first missing one.
 */
package com.garnelor.eyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelor.eyw.R;
import wendu.dsbridge.DWebView;

/**
 * Binds the five views of fragment_dwebview. Every field is non-null, because bind throws unless
 * all of them are found.
 */
public final class FragmentDwebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageButton ibList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Must be a DWebView or subclass; a plain WebView under the id webview makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final DWebView webview;

  /**
   * ibBack and ibList share a type, so swapping them here or in the call from bind would compile
   * and bind each to the other view.
   */
  private FragmentDwebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibBack,
      @NonNull ImageButton ibList, @NonNull ProgressBar progressBar, @NonNull TextView tvTitle,
      @NonNull DWebView webview) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.ibList = ibList;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDwebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDwebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching, which needs a non-null parent, is
    // done below.
    View root = inflater.inflate(R.layout.fragment_dwebview, parent, false);
    // parent must be non-null when attachToParent is true; with null, addView throws
    // NullPointerException before any view is looked up.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDwebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups go ib_back, ib_list, progress_bar, tv_title, webview; if the first four exist and
    // webview does not, the block is left with id equal to R.id.webview.
    missingId: {
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ib_list;
      ImageButton ibList = ViewBindings.findChildViewById(rootView, id);
      if (ibList == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      DWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentDwebviewBinding((LinearLayout) rootView, ibBack, ibList, progressBar,
          tvTitle, webview);
    }
    // The message carries the resource's full name rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
