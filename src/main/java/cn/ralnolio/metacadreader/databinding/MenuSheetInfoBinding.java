/*
 * Binds the menu_sheet_info layout: a LinearLayout root holding a nested LinearLayout, two
 * TextViews and seven Buttons, all looked up by ID. Both inflate overloads end in bind, which
 * checks the ten IDs in a fixed order and builds the binding only when all are found. The first
 * absent ID stops the checks and is turned into its resource name for a NullPointerException, so
 * callers can rely on every public field being non-null.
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

public final class MenuSheetInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested LinearLayout, separate from the root LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout menuSheetBtnGroup;

  @NonNull
  public final TextView menuSheetInfoDesc;

  @NonNull
  public final TextView menuSheetInfoTitle;

  @NonNull
  public final Button sheetItemDelete;

  @NonNull
  public final Button sheetItemDeleteRecord;

  @NonNull
  public final Button sheetItemExplorer;

  @NonNull
  public final Button sheetItemOpen;

  @NonNull
  public final Button sheetItemRename;

  @NonNull
  public final Button sheetItemSend;

  @NonNull
  public final Button sheetItemUpload;

  /**
   * The ten view arguments must come in the same order as the constructor call in bind, because
   * several share a type and the compiler cannot catch a swapped pair.
   */
  private MenuSheetInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout menuSheetBtnGroup, @NonNull TextView menuSheetInfoDesc,
      @NonNull TextView menuSheetInfoTitle, @NonNull Button sheetItemDelete,
      @NonNull Button sheetItemDeleteRecord, @NonNull Button sheetItemExplorer,
      @NonNull Button sheetItemOpen, @NonNull Button sheetItemRename, @NonNull Button sheetItemSend,
      @NonNull Button sheetItemUpload) {
    this.rootView = rootView;
    this.menuSheetBtnGroup = menuSheetBtnGroup;
    this.menuSheetInfoDesc = menuSheetInfoDesc;
    this.menuSheetInfoTitle = menuSheetInfoTitle;
    this.sheetItemDelete = sheetItemDelete;
    this.sheetItemDeleteRecord = sheetItemDeleteRecord;
    this.sheetItemExplorer = sheetItemExplorer;
    this.sheetItemOpen = sheetItemOpen;
    this.sheetItemRename = sheetItemRename;
    this.sheetItemSend = sheetItemSend;
    this.sheetItemUpload = sheetItemUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outer LinearLayout passed to bind, not menuSheetBtnGroup.
    return rootView;
  }

  @NonNull
  public static MenuSheetInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuSheetInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params because attach is false. The manual addView below does
    // the attaching, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_sheet_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuSheetInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID into id before searching, so whichever lookup breaks leaves its own
    // ID behind for the message. Ten lookups run in sequence and stop at the first that returns
    // null.
    missingId: {
      id = R.id.menu_sheet_btnGroup;
      // The lookup is generic, so a view with this ID that is not a LinearLayout throws
      // ClassCastException here rather than being reported as missing.
      LinearLayout menuSheetBtnGroup = ViewBindings.findChildViewById(rootView, id);
      if (menuSheetBtnGroup == null) {
        break missingId;
      }

      id = R.id.menu_sheet_info_desc;
      TextView menuSheetInfoDesc = ViewBindings.findChildViewById(rootView, id);
      if (menuSheetInfoDesc == null) {
        break missingId;
      }

      id = R.id.menu_sheet_info_title;
      TextView menuSheetInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuSheetInfoTitle == null) {
        break missingId;
      }

      // From here on, seven Button lookups follow the same pattern. A view with one of these IDs
      // that is not a Button throws ClassCastException at its assignment.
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

      id = R.id.sheet_item_explorer;
      Button sheetItemExplorer = ViewBindings.findChildViewById(rootView, id);
      if (sheetItemExplorer == null) {
        break missingId;
      }

      id = R.id.sheet_item_open;
      Button sheetItemOpen = ViewBindings.findChildViewById(rootView, id);
      if (sheetItemOpen == null) {
        break missingId;
      }

      id = R.id.sheet_item_rename;
      Button sheetItemRename = ViewBindings.findChildViewById(rootView, id);
      if (sheetItemRename == null) {
        break missingId;
      }

      id = R.id.sheet_item_send;
      Button sheetItemSend = ViewBindings.findChildViewById(rootView, id);
      if (sheetItemSend == null) {
        break missingId;
      }

      id = R.id.sheet_item_upload;
      Button sheetItemUpload = ViewBindings.findChildViewById(rootView, id);
      if (sheetItemUpload == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout. The arguments follow the
      // constructor's parameter order exactly.
      return new MenuSheetInfoBinding((LinearLayout) rootView, menuSheetBtnGroup, menuSheetInfoDesc,
          menuSheetInfoTitle, sheetItemDelete, sheetItemDeleteRecord, sheetItemExplorer,
          sheetItemOpen, sheetItemRename, sheetItemSend, sheetItemUpload);
    }
    // Example: if the first five views are found but sheet_item_explorer is not, id is
    // R.id.sheet_item_explorer and the message ends in id/sheet_item_explorer. The views after it
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
