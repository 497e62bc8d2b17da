/*
 * Binds the menu_render_top_float layout, a ConstraintLayout root with two ToggleButtons and one
 * ImageButton found by ID. inflate builds the tree and hands it to bind, which checks the three
 * IDs in order and either returns a fully set binding or throws a NullPointerException naming the
 * first missing one.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class MenuRenderTopFloatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToggleButton rdrMenuFullScreen;

  @NonNull
  public final ToggleButton rdrMenuLineWidth;

  @NonNull
  public final ImageButton rdrMenuMultiSheet;

  /**
   * Only bind calls this constructor, and only once all three views are non-null.
   */
  private MenuRenderTopFloatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToggleButton rdrMenuFullScreen, @NonNull ToggleButton rdrMenuLineWidth,
      @NonNull ImageButton rdrMenuMultiSheet) {
    this.rootView = rootView;
    this.rdrMenuFullScreen = rdrMenuFullScreen;
    this.rdrMenuLineWidth = rdrMenuLineWidth;
    this.rdrMenuMultiSheet = rdrMenuMultiSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuRenderTopFloatBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRenderTopFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false and attaching happens manually below, so the returned binding's root
    // is the layout root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_render_top_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRenderTopFloatBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its lookup, so a break leaves id equal to the missing
    // view's ID. The check order is full screen, line width, multi sheet.
    missingId: {
      id = R.id.rdr_menu_full_screen;
      ToggleButton rdrMenuFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (rdrMenuFullScreen == null) {
        break missingId;
      }

      id = R.id.rdr_menu_line_width;
      ToggleButton rdrMenuLineWidth = ViewBindings.findChildViewById(rootView, id);
      if (rdrMenuLineWidth == null) {
        break missingId;
      }

      id = R.id.rdr_menu_multi_sheet;
      // Unlike the two lookups above, this one is typed ImageButton. A view with this ID of
      // another type throws ClassCastException here instead of taking the missing-view path.
      ImageButton rdrMenuMultiSheet = ViewBindings.findChildViewById(rootView, id);
      if (rdrMenuMultiSheet == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and anything else throws ClassCastException.
      return new MenuRenderTopFloatBinding((ConstraintLayout) rootView, rdrMenuFullScreen,
          rdrMenuLineWidth, rdrMenuMultiSheet);
    }
    // Example: with both toggles present and rdr_menu_multi_sheet absent, id is
    // R.id.rdr_menu_multi_sheet and the message ends in id/rdr_menu_multi_sheet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
