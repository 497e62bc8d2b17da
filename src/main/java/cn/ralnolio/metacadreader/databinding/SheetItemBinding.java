/*
 * Binds the sheet_item layout. It either inflates the layout or takes a root that is already
 * inflated, finds seven required children by id, and exposes them as final fields next to the
 * root. Both inflate overloads end in bind, the only place the children are looked up. A layout
 * that lacks any of those ids therefore fails when bound rather than at first use. After
 * construction the object only holds fixed references and does no further lookups.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class SheetItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout card;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ImageButton sheetItemInfo;

  @NonNull
  public final TextView sheetItemSize;

  @NonNull
  public final TextView sheetItemText;

  @NonNull
  public final TextView text;

  private SheetItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout card,
      @NonNull ImageView icon, @NonNull LinearLayout linearLayout2,
      @NonNull ImageButton sheetItemInfo, @NonNull TextView sheetItemSize,
      @NonNull TextView sheetItemText, @NonNull TextView text) {
    this.rootView = rootView;
    this.card = card;
    this.icon = icon;
    this.linearLayout2 = linearLayout2;
    this.sheetItemInfo = sheetItemInfo;
    this.sheetItemSize = sheetItemSize;
    this.sheetItemText = sheetItemText;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static SheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the explicit addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.sheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.card;
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.sheet_item_info;
      ImageButton sheetItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (sheetItemInfo == null) {
        break missingId;
      }

      id = R.id.sheet_item_size;
      TextView sheetItemSize = ViewBindings.findChildViewById(rootView, id);
      if (sheetItemSize == null) {
        break missingId;
      }

      id = R.id.sheet_item_text;
      TextView sheetItemText = ViewBindings.findChildViewById(rootView, id);
      if (sheetItemText == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new SheetItemBinding((ConstraintLayout) rootView, card, icon, linearLayout2,
          sheetItemInfo, sheetItemSize, sheetItemText, text);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, it
    // holds R.id.icon if card was found but icon was not. Its resource name goes into the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
