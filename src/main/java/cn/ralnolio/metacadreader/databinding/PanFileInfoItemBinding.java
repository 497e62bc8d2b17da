/*
 * Binds the pan_file_info_item layout, a ConstraintLayout root holding a ToggleButton and a
 * RecyclerView found by ID. inflate creates the tree and passes it to bind, which looks up the two
 * views in order and builds the binding only if both exist, otherwise throwing with the first
 * missing ID's name.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class PanFileInfoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToggleButton button;

  @NonNull
  public final RecyclerView listView;

  private PanFileInfoItemBinding(@NonNull ConstraintLayout rootView, @NonNull ToggleButton button,
      @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.button = button;
    this.listView = listView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanFileInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanFileInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches by hand below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pan_file_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanFileInfoItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was not found. button
    // is checked before list_view.
    missingId: {
      id = R.id.button;
      ToggleButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.list_view;
      // The lookup is generic, so a view with this ID that is not a RecyclerView throws
      // ClassCastException at this assignment.
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new PanFileInfoItemBinding((ConstraintLayout) rootView, button, listView);
    }
    // Example: if button is found but list_view is not, id is R.id.list_view and the message ends
    // in id/list_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
