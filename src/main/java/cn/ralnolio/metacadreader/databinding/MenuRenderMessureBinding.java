/*
 * Binds the menu_render_messure layout, which exposes no child views, so the binding holds only
 * its LinearLayout root. inflate builds the tree and bind wraps it after a null check.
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

public final class MenuRenderMessureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MenuRenderMessureBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuRenderMessureBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRenderMessureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and then adds the view by hand, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_render_messure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRenderMessureBinding bind(@NonNull View rootView) {
    // With no child IDs to check, the null check is bind's only failure besides the cast below,
    // which throws ClassCastException for a root that is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MenuRenderMessureBinding((LinearLayout) rootView);
  }
}
