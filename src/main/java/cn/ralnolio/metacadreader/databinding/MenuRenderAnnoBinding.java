/*
 * Wraps the menu_render_anno layout, whose LinearLayout root is the only view bound. bind makes no
 * child lookup: it casts the root and stores it twice, so getRoot and rdrAnnoMenu return the same
 * object.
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

public final class MenuRenderAnnoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rdrAnnoMenu;

  private MenuRenderAnnoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rdrAnnoMenu) {
    this.rootView = rootView;
    this.rdrAnnoMenu = rdrAnnoMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuRenderAnnoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRenderAnnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.menu_render_anno, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRenderAnnoBinding bind(@NonNull View rootView) {
    // Unlike the lookup-based bindings, null is checked directly and throws NullPointerException
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    LinearLayout rdrAnnoMenu = (LinearLayout) rootView;

    return new MenuRenderAnnoBinding((LinearLayout) rootView, rdrAnnoMenu);
  }
}
