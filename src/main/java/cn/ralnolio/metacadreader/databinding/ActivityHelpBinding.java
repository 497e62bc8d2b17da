/*
 * Binds the help layout. inflate builds the view tree, and bind looks up each required child by id
 * and wraps them with the root in one object whose public fields hold the views. The lookups run
 * in a fixed order, from btn_back first to sheet_refresh last, so a layout lacking several of them
 * reports only the first. Callers keep the binding and read views from its fields instead of
 * searching again.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnManager;

  @NonNull
  public final Button btnQuestion;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SwipeRefreshLayout sheetRefresh;

  private ActivityHelpBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack, @NonNull Button btnManager, @NonNull Button btnQuestion, @NonNull RecyclerView listView, @NonNull SwipeRefreshLayout sheetRefresh) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnManager = btnManager;
    this.btnQuestion = btnQuestion;
    this.listView = listView;
    this.sheetRefresh = sheetRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes have no container to apply to, so they are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so that bind can take the new root itself, and
    // attaching comes afterwards.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_manager;
      Button btnManager = ViewBindings.findChildViewById(rootView, id);
      if (btnManager == null) {
        break missingId;
      }

      id = R.id.btn_question;
      Button btnQuestion = ViewBindings.findChildViewById(rootView, id);
      if (btnQuestion == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.sheet_refresh;
      SwipeRefreshLayout sheetRefresh = ViewBindings.findChildViewById(rootView, id);
      if (sheetRefresh == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout must keep that root type.
      return new ActivityHelpBinding((ConstraintLayout) rootView, btnBack, btnManager, btnQuestion, listView, sheetRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the id in package:id/name form. For example, a missing sheet_refresh
    // ends the message in id/sheet_refresh.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
