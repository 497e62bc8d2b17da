/*
 * Collects the six ImageButtons of the menu_render_bottom layout together with its
 * ConstraintLayout root. inflate builds the root from the layout, optionally attaches it, and
 * calls bind. bind looks the buttons up by id in field order and returns a binding only when all
 * six are found. Otherwise it throws NullPointerException that names the first missing id.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class MenuRenderBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An ImageButton found by id rdr_anno_menu; MenuRenderAnnoBinding has a field of the same name
   * that is a LinearLayout root, so the two are not interchangeable.
   */
  @NonNull
  public final ImageButton rdrAnnoMenu;

  @NonNull
  public final ImageButton rdrLayer;

  @NonNull
  public final ImageButton rdrLayout;

  @NonNull
  public final ImageButton rdrMeasure;

  @NonNull
  public final ImageButton rdrPhoto;

  @NonNull
  public final ImageButton rdrToolbox;

  private MenuRenderBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton rdrAnnoMenu, @NonNull ImageButton rdrLayer,
      @NonNull ImageButton rdrLayout, @NonNull ImageButton rdrMeasure,
      @NonNull ImageButton rdrPhoto, @NonNull ImageButton rdrToolbox) {
    this.rootView = rootView;
    this.rdrAnnoMenu = rdrAnnoMenu;
    this.rdrLayer = rdrLayer;
    this.rdrLayout = rdrLayout;
    this.rdrMeasure = rdrMeasure;
    this.rdrPhoto = rdrPhoto;
    this.rdrToolbox = rdrToolbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuRenderBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRenderBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so a given parent only supplies layout parameters; with attachToParent
    // true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.menu_render_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRenderBottomBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.rdr_anno_menu;
      ImageButton rdrAnnoMenu = ViewBindings.findChildViewById(rootView, id);
      if (rdrAnnoMenu == null) {
        break missingId;
      }

      id = R.id.rdr_layer;
      ImageButton rdrLayer = ViewBindings.findChildViewById(rootView, id);
      if (rdrLayer == null) {
        break missingId;
      }

      id = R.id.rdr_layout;
      ImageButton rdrLayout = ViewBindings.findChildViewById(rootView, id);
      if (rdrLayout == null) {
        break missingId;
      }

      id = R.id.rdr_measure;
      ImageButton rdrMeasure = ViewBindings.findChildViewById(rootView, id);
      if (rdrMeasure == null) {
        break missingId;
      }

      id = R.id.rdr_photo;
      ImageButton rdrPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rdrPhoto == null) {
        break missingId;
      }

      id = R.id.rdr_toolbox;
      ImageButton rdrToolbox = ViewBindings.findChildViewById(rootView, id);
      if (rdrToolbox == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes last, so a wrongly typed root is only detected once
      // every button was found.
      return new MenuRenderBottomBinding((ConstraintLayout) rootView, rdrAnnoMenu, rdrLayer,
          rdrLayout, rdrMeasure, rdrPhoto, rdrToolbox);
    }
    // The id still holds the value set just before the failed lookup; getResourceName gives its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
