/*
 * Collects the one RecyclerView of the menu_layer_content layout together with its
 * ConstraintLayout root. bind looks up that view and throws NullPointerException with its resource
 * name when it is absent. inflate creates the root and passes it to bind.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class MenuLayerContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up among the root's descendants, so it must be a child of the root, not the root
   * itself.
   */
  @NonNull
  public final RecyclerView layersListView;

  private MenuLayerContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView layersListView) {
    this.rootView = rootView;
    this.layersListView = layersListView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuLayerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuLayerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by a manual addView; attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.menu_layer_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuLayerContentBinding bind(@NonNull View rootView) {
    // Leaves the block if the view is missing, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.layersListView;
      RecyclerView layersListView = ViewBindings.findChildViewById(rootView, id);
      if (layersListView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even though the list was
      // found.
      return new MenuLayerContentBinding((ConstraintLayout) rootView, layersListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
