/*
 * Binds the menu_render_layout layout, whose root is a LinearLayout and whose one required child
 * is the RadioGroup with ID layoutsListView. inflate builds the view tree and hands it to bind,
 * which either returns a binding with both views set or throws.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class MenuRenderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup layoutsListView;

  private MenuRenderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup layoutsListView) {
    this.rootView = rootView;
    this.layoutsListView = layoutsListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuRenderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root is left detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRenderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the manual addView below does the attaching. That split
    // means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.menu_render_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRenderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so a break here can only mean that layoutsListView is absent.
    missingId: {
      id = R.id.layoutsListView;
      RadioGroup layoutsListView = ViewBindings.findChildViewById(rootView, id);
      if (layoutsListView == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new MenuRenderLayoutBinding((LinearLayout) rootView, layoutsListView);
    }
    // Turns the numeric ID into its resource name, so the message reads as the prefix followed by
    // a name ending in id/layoutsListView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
