/*
 * Binds the menu_sheet_rename layout, a ConstraintLayout root with one EditText found by ID.
 * inflate builds the tree and bind either returns a binding holding both views or throws a
 * NullPointerException naming the missing ID.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class MenuSheetRenameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText menuSheetRenameEdit;

  private MenuSheetRenameBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText menuSheetRenameEdit) {
    this.rootView = rootView;
    this.menuSheetRenameEdit = menuSheetRenameEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuSheetRenameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuSheetRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, with attaching done by addView below. A true attachToParent
    // therefore needs a non-null parent, and getRoot returns the layout root rather than parent.
    View root = inflater.inflate(R.layout.menu_sheet_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuSheetRenameBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break can only mean that menu_sheet_rename_edit is absent. A view
    // with that ID that is not an EditText throws ClassCastException instead.
    missingId: {
      id = R.id.menu_sheet_rename_edit;
      EditText menuSheetRenameEdit = ViewBindings.findChildViewById(rootView, id);
      if (menuSheetRenameEdit == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root, and any other type throws ClassCastException.
      return new MenuSheetRenameBinding((ConstraintLayout) rootView, menuSheetRenameEdit);
    }
    // Produces a message ending in id/menu_sheet_rename_edit, the only ID this binding checks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
