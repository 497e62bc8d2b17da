/*
 * Binds the menu_render_toolbox layout, which exposes no child views, so the binding holds only
 * its LinearLayout root. inflate builds the tree and passes it to bind, which checks for null and
 * casts.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.ralnolio.metacadreader.R;

public final class MenuRenderToolboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MenuRenderToolboxBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuRenderToolboxBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRenderToolboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches manually, so getRoot is the layout root, not the
    // parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_render_toolbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRenderToolboxBinding bind(@NonNull View rootView) {
    // This is bind's only explicit check. The cast below throws ClassCastException if the root is
    // not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MenuRenderToolboxBinding((LinearLayout) rootView);
  }
}
