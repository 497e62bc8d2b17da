/*
 * Collects the views of the menu_render_bottom_more layout under a LinearLayout root: a content
 * LinearLayout, a HorizontalScrollView and a title TextView. bind finds the three by id and throws
 * NullPointerException naming the first absent one. Both inflate overloads inflate the layout and
 * pass the root to bind.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class MenuRenderBottomMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * A view found under rdr_menu_2 that is not a HorizontalScrollView makes the assignment in bind
   * throw ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final HorizontalScrollView rdrMenu2;

  @NonNull
  public final TextView rdrMenuBottomTitle;

  private MenuRenderBottomMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull HorizontalScrollView rdrMenu2,
      @NonNull TextView rdrMenuBottomTitle) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.rdrMenu2 = rdrMenu2;
    this.rdrMenuBottomTitle = rdrMenuBottomTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuRenderBottomMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRenderBottomMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here; addView attaches afterwards, throwing
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.menu_render_bottom_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRenderBottomMoreBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.rdr_menu_2;
      HorizontalScrollView rdrMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (rdrMenu2 == null) {
        break missingId;
      }

      id = R.id.rdr_menu_bottom_title;
      TextView rdrMenuBottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (rdrMenuBottomTitle == null) {
        break missingId;
      }

      return new MenuRenderBottomMoreBinding((LinearLayout) rootView, contentLayout, rdrMenu2,
          rdrMenuBottomTitle);
    }
    // Reached only after a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
