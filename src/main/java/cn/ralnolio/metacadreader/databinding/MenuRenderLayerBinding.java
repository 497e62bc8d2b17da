/*
 * Wraps the menu_render_layer layout: either inflates it or takes an already inflated root, then
 * looks up six ToggleButtons by ID and keeps them in final fields next to the LinearLayout root.
 * Both inflate overloads end in bind, which is the only caller of the private constructor, so an
 * instance exists only once every one of the six views has been found.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class MenuRenderLayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton closeAllLayer;

  @NonNull
  public final ToggleButton closeSelectLayer;

  @NonNull
  public final ToggleButton layerList;

  @NonNull
  public final ToggleButton openAllLayer;

  @NonNull
  public final ToggleButton reserveSelectLayer;

  @NonNull
  public final ToggleButton restoreLayerState;

  /**
   * Private so that bind is the single place that builds an instance, and it does so only after
   * every lookup has succeeded.
   */
  private MenuRenderLayerBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton closeAllLayer, @NonNull ToggleButton closeSelectLayer,
      @NonNull ToggleButton layerList, @NonNull ToggleButton openAllLayer,
      @NonNull ToggleButton reserveSelectLayer, @NonNull ToggleButton restoreLayerState) {
    this.rootView = rootView;
    this.closeAllLayer = closeAllLayer;
    this.closeSelectLayer = closeSelectLayer;
    this.layerList = layerList;
    this.openAllLayer = openAllLayer;
    this.reserveSelectLayer = reserveSelectLayer;
    this.restoreLayerState = restoreLayerState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root view that bind received, with no copy.
    return rootView;
  }

  @NonNull
  public static MenuRenderLayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attach false, so the inflated root gets no layout params from a
    // container and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRenderLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Hands parent to the inflater so it can build layout params, but always with attach false.
    // Attaching, when asked for, happens below, so root stays the layout's own top view rather
    // than the parent that an attaching inflate would return. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.menu_render_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRenderLayerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup. A break therefore leaves id holding the
    // first ID not found, and the lookups stop at that first miss.
    missingId: {
      id = R.id.closeAllLayer;
      ToggleButton closeAllLayer = ViewBindings.findChildViewById(rootView, id);
      if (closeAllLayer == null) {
        break missingId;
      }

      id = R.id.closeSelectLayer;
      ToggleButton closeSelectLayer = ViewBindings.findChildViewById(rootView, id);
      if (closeSelectLayer == null) {
        break missingId;
      }

      id = R.id.layerList;
      ToggleButton layerList = ViewBindings.findChildViewById(rootView, id);
      if (layerList == null) {
        break missingId;
      }

      id = R.id.openAllLayer;
      ToggleButton openAllLayer = ViewBindings.findChildViewById(rootView, id);
      if (openAllLayer == null) {
        break missingId;
      }

      id = R.id.reserveSelectLayer;
      ToggleButton reserveSelectLayer = ViewBindings.findChildViewById(rootView, id);
      if (reserveSelectLayer == null) {
        break missingId;
      }

      id = R.id.restoreLayerState;
      ToggleButton restoreLayerState = ViewBindings.findChildViewById(rootView, id);
      if (restoreLayerState == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout, and any other root type throws
      // ClassCastException here.
      return new MenuRenderLayerBinding((LinearLayout) rootView, closeAllLayer, closeSelectLayer,
          layerList, openAllLayer, reserveSelectLayer, restoreLayerState);
    }
    // Reached only through a break. For example, if closeAllLayer and closeSelectLayer are found
    // but layerList is not, id is R.id.layerList and the message ends with its resource name,
    // whose last part is id/layerList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
