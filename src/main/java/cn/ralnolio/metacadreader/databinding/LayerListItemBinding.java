/*
 * Collects typed references to the three child views of the layer_list_item layout under its
 * LinearLayout root. bind looks each up by id and either builds the binding or throws
 * NullPointerException naming the first missing id. The inflate overloads inflate the layout,
 * optionally attach it to a parent, and then call bind, so the binding always describes the view
 * that was just created.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class LayerListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under id LayerVisualizeBtn and checked first, so it is the id reported when all three
   * views are missing.
   */
  @NonNull
  public final ImageButton LayerVisualizeBtn;

  @NonNull
  public final ImageButton layerColorImg;

  @NonNull
  public final TextView layerName;

  private LayerListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton LayerVisualizeBtn, @NonNull ImageButton layerColorImg,
      @NonNull TextView layerName) {
    this.rootView = rootView;
    this.LayerVisualizeBtn = LayerVisualizeBtn;
    this.layerColorImg = layerColorImg;
    this.layerName = layerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, is passed to inflate only for layout parameters; attaching is done by
   * addView, which throws NullPointerException when attachToParent is true and parent is null.
   */
  @NonNull
  public static LayerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerListItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.LayerVisualizeBtn;
      ImageButton LayerVisualizeBtn = ViewBindings.findChildViewById(rootView, id);
      if (LayerVisualizeBtn == null) {
        break missingId;
      }

      id = R.id.layerColorImg;
      ImageButton layerColorImg = ViewBindings.findChildViewById(rootView, id);
      if (layerColorImg == null) {
        break missingId;
      }

      id = R.id.layerName;
      TextView layerName = ViewBindings.findChildViewById(rootView, id);
      if (layerName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; a root other than a LinearLayout then
      // throws ClassCastException.
      return new LayerListItemBinding((LinearLayout) rootView, LayerVisualizeBtn, layerColorImg,
          layerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
