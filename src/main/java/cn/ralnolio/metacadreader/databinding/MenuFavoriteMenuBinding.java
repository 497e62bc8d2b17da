/*
 * Collects typed references to the views of the menu_favorite_menu layout under a LinearLayout
 * root: three Buttons, a LinearLayout group and a TextView. inflate creates the root and may
 * attach it before calling bind. bind, also usable on an already inflated root, fills every field
 * or throws NullPointerException naming the missing id, so a returned binding never holds a null
 * view.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class MenuFavoriteMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button cancelButton;

  /**
   * Uses the id menu_sheet_btnGroup, which MenuPanItemBinding also looks up; each lookup is
   * confined to its own root, so the two bindings never pick up each other's views.
   */
  @NonNull
  public final LinearLayout menuSheetBtnGroup;

  @NonNull
  public final TextView menuSheetInfoTitle;

  @NonNull
  public final Button sheetItemOpen;

  private MenuFavoriteMenuBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull Button cancelButton, @NonNull LinearLayout menuSheetBtnGroup,
      @NonNull TextView menuSheetInfoTitle, @NonNull Button sheetItemOpen) {
    this.rootView = rootView;
    this.button = button;
    this.cancelButton = cancelButton;
    this.menuSheetBtnGroup = menuSheetBtnGroup;
    this.menuSheetInfoTitle = menuSheetInfoTitle;
    this.sheetItemOpen = sheetItemOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFavoriteMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuFavoriteMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the optional parent only supplies layout parameters;
    // attachToParent true with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.menu_favorite_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuFavoriteMenuBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.menu_sheet_btnGroup;
      LinearLayout menuSheetBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (menuSheetBtnGroup == null) {
        break missingId;
      }

      id = R.id.menu_sheet_info_title;
      TextView menuSheetInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuSheetInfoTitle == null) {
        break missingId;
      }

      id = R.id.sheet_item_open;
      Button sheetItemOpen = ViewBindings.findChildViewById(rootView, id);
      if (sheetItemOpen == null) {
        break missingId;
      }

      return new MenuFavoriteMenuBinding((LinearLayout) rootView, button, cancelButton,
          menuSheetBtnGroup, menuSheetInfoTitle, sheetItemOpen);
    }
    // The id reported is the one set just before the failing lookup, resolved to its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
