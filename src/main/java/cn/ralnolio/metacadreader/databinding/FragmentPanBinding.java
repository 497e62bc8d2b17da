/*
 * Binds the fragment_pan layout: a button group, a content frame, the capacity and share buttons,
 * and a title. bind resolves them in field order from btnGroup to title and only then builds the
 * binding, so a partly bound object never exists. The first missing id aborts the bind with a
 * NullPointerException. contentView is exposed as a plain FrameLayout field like the others.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class FragmentPanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnGroup;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final ImageButton panCapacity;

  @NonNull
  public final ImageButton shareItem;

  @NonNull
  public final TextView title;

  private FragmentPanBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnGroup, @NonNull FrameLayout contentView, @NonNull ImageButton panCapacity, @NonNull ImageButton shareItem, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnGroup = btnGroup;
    this.contentView = contentView;
    this.panCapacity = panCapacity;
    this.shareItem = shareItem;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the tree, and the attach flag is handled just below.
    View root = inflater.inflate(R.layout.fragment_pan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.btnGroup;
      LinearLayout btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.contentView;
      // The assignment casts to FrameLayout, so a different view type under contentView throws
      // ClassCastException here.
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.pan_capacity;
      ImageButton panCapacity = ViewBindings.findChildViewById(rootView, id);
      if (panCapacity == null) {
        break missingId;
      }

      id = R.id.share_item;
      ImageButton shareItem = ViewBindings.findChildViewById(rootView, id);
      if (shareItem == null) {
        break missingId;
      }

      id = R.id.title;
      // title uses the same id name as the pan dir layout, but each binding searches only its own
      // root.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentPanBinding((ConstraintLayout) rootView, btnGroup, contentView, panCapacity, shareItem, title);
    }
    // This runs only after a break and names the one id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
