/*
 * Binds the menu_render_top layout, whose root is a ConstraintLayout holding three ImageButtons
 * and one TextView found by ID. Both inflate overloads feed bind, which looks the four views up in
 * order and either builds the binding or throws, naming the first missing ID. Because of that, a
 * returned binding never has a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class MenuRenderTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton rdrBack;

  @NonNull
  public final ImageButton rdrMenu;

  @NonNull
  public final ImageButton rdrSearch;

  @NonNull
  public final TextView rdrTitle;

  /**
   * Private, so instances come only from bind after all four lookups have succeeded.
   */
  private MenuRenderTopBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton rdrBack,
      @NonNull ImageButton rdrMenu, @NonNull ImageButton rdrSearch, @NonNull TextView rdrTitle) {
    this.rootView = rootView;
    this.rdrBack = rdrBack;
    this.rdrMenu = rdrMenu;
    this.rdrSearch = rdrSearch;
    this.rdrTitle = rdrTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuRenderTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRenderTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. Attaching is done by addView below, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_render_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRenderTopBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it still holds the ID that was not
    // found. The lookups run rdr_back, rdr_menu, rdr_search, rdr_title, and only the first absent
    // one is reported.
    missingId: {
      id = R.id.rdr_back;
      ImageButton rdrBack = ViewBindings.findChildViewById(rootView, id);
      if (rdrBack == null) {
        break missingId;
      }

      id = R.id.rdr_menu;
      ImageButton rdrMenu = ViewBindings.findChildViewById(rootView, id);
      if (rdrMenu == null) {
        break missingId;
      }

      id = R.id.rdr_search;
      ImageButton rdrSearch = ViewBindings.findChildViewById(rootView, id);
      if (rdrSearch == null) {
        break missingId;
      }

      id = R.id.rdr_title;
      // findChildViewById is generic, so a view with this ID that is not a TextView throws
      // ClassCastException at this assignment rather than breaking out.
      TextView rdrTitle = ViewBindings.findChildViewById(rootView, id);
      if (rdrTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new MenuRenderTopBinding((ConstraintLayout) rootView, rdrBack, rdrMenu, rdrSearch,
          rdrTitle);
    }
    // Example: if rdr_back and rdr_menu are found but rdr_search is not, id equals
    // R.id.rdr_search, and the message ends with a resource name whose last part is id/rdr_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
