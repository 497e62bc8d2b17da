/*
 * Binds the activity_pan_dir layout: the back and home buttons, the title, the list and its
 * pull-to-refresh wrapper. bind fetches the five children in field order and builds the binding
 * only when all of them exist. Any gap ends in a NullPointerException naming the first missing id.
 * getRoot returns the ConstraintLayout root that the callers attach.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class ActivityPanDirBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton home;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SwipeRefreshLayout sheetRefresh;

  @NonNull
  public final TextView title;

  private ActivityPanDirBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack, @NonNull ImageButton home, @NonNull RecyclerView listView, @NonNull SwipeRefreshLayout sheetRefresh, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.home = home;
    this.listView = listView;
    this.sheetRefresh = sheetRefresh;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPanDirBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPanDirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pan_dir, parent, false);
    if (attachToParent) {
      // The root is added to the parent here instead of by the inflater, so the same path serves
      // both the attached and detached cases.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPanDirBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.home;
      ImageButton home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.list_view;
      // Each field is looked up on its own from the root, whatever nesting the layout uses.
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.sheet_refresh;
      SwipeRefreshLayout sheetRefresh = ViewBindings.findChildViewById(rootView, id);
      if (sheetRefresh == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line is reached only when all five lookups succeeded, so every field passed here is
      // non-null.
      return new ActivityPanDirBinding((ConstraintLayout) rootView, btnBack, home, listView, sheetRefresh, title);
    }
    // This is reached only through break, with id still holding the last id tried, which is the
    // one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
