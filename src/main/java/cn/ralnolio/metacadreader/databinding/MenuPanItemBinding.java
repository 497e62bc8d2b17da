/*
 * Collects typed references to the views of the menu_pan_item layout under a LinearLayout root: a
 * button group, a title TextView and five Buttons. bind looks the seven views up by id in a fixed
 * order. It either returns a binding holding all of them or throws NullPointerException naming the
 * first one absent. Both inflate overloads create the root from the layout and end in bind. Only
 * bind calls the private constructor, so no field of an instance is null.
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

public final class MenuPanItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same id and name as the group in MenuFavoriteMenuBinding, but found only under this binding's
   * own root.
   */
  @NonNull
  public final LinearLayout menuSheetBtnGroup;

  @NonNull
  public final TextView menuSheetInfoTitle;

  @NonNull
  public final Button shareItem;

  @NonNull
  public final Button shareItemSecurity;

  @NonNull
  public final Button sheetItemDelete;

  @NonNull
  public final Button sheetItemDeleteRecord;

  @NonNull
  public final Button sheetItemOpen;

  private MenuPanItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout menuSheetBtnGroup, @NonNull TextView menuSheetInfoTitle,
      @NonNull Button shareItem, @NonNull Button shareItemSecurity, @NonNull Button sheetItemDelete,
      @NonNull Button sheetItemDeleteRecord, @NonNull Button sheetItemOpen) {
    this.rootView = rootView;
    this.menuSheetBtnGroup = menuSheetBtnGroup;
    this.menuSheetInfoTitle = menuSheetInfoTitle;
    this.shareItem = shareItem;
    this.shareItemSecurity = shareItemSecurity;
    this.sheetItemDelete = sheetItemDelete;
    this.sheetItemDeleteRecord = sheetItemDeleteRecord;
    this.sheetItemOpen = sheetItemOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout parameters here. addView then attaches when
    // asked, and throws NullPointerException if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.menu_pan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPanItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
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

      id = R.id.share_item;
      Button shareItem = ViewBindings.findChildViewById(rootView, id);
      if (shareItem == null) {
        break missingId;
      }

      id = R.id.share_item_security;
      Button shareItemSecurity = ViewBindings.findChildViewById(rootView, id);
      if (shareItemSecurity == null) {
        break missingId;
      }

      id = R.id.sheet_item_delete;
      Button sheetItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (sheetItemDelete == null) {
        break missingId;
      }

      id = R.id.sheet_item_delete_record;
      Button sheetItemDeleteRecord = ViewBindings.findChildViewById(rootView, id);
      if (sheetItemDeleteRecord == null) {
        break missingId;
      }

      id = R.id.sheet_item_open;
      Button sheetItemOpen = ViewBindings.findChildViewById(rootView, id);
      if (sheetItemOpen == null) {
        break missingId;
      }

      // All seven lookups have passed here; the root must still be a LinearLayout or the cast
      // throws ClassCastException.
      return new MenuPanItemBinding((LinearLayout) rootView, menuSheetBtnGroup, menuSheetInfoTitle,
          shareItem, shareItemSecurity, sheetItemDelete, sheetItemDeleteRecord, sheetItemOpen);
    }
    // Reached only by a break; for a missing share_item the message ends with the full resource
    // name, of the form package:id/share_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
