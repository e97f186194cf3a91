/*
 * Turns the fragment_webview layout into typed fields for the back button, progress bar, title and
 * WebView. inflate builds the view tree and hands its root to bind, which finds the four views
 * under that root and passes them to the private constructor; bind also accepts a root inflated
 * elsewhere.
 */
package com.garnelor.eyw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelor.eyw.R;

/**
 * Binds the four views of fragment_webview. Every field is non-null, because bind throws unless
 * all of them are found.
 */
public final class FragmentWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * The platform WebView: HomeViewFragment gives it android.webkit clients.
   */
  @NonNull
  public final WebView webview;

  /**
   * Private, so every instance comes from bind with all four views already checked.
   */
  private FragmentWebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibBack,
      @NonNull ProgressBar progressBar, @NonNull TextView tvTitle, @NonNull WebView webview) {
    this.rootView = rootView;
    this.ibBack = ibBack;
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
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no parent layout params and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching, which needs a non-null parent, is
    // done below.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    // Only with attachToParent true is the parent used beyond layout params, and it must then be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in field order and the first that finds nothing breaks out with its id; a
    // layout without progress_bar leaves id at R.id.progress_bar and never looks for tv_title or
    // webview.
    missingId: {
      id = R.id.ib_back;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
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
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentWebviewBinding((LinearLayout) rootView, ibBack, progressBar, tvTitle,
          webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, such as com.garnelor.eyw:id/progress_bar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
