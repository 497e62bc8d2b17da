/*
 * Binds the activity_security layout, whose only required child is btn_back. inflate builds the
 * tree without attaching it, attaches it if asked, and then calls bind. bind either wraps the root
 * and the button or throws naming the missing id, so a returned binding always has both.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class ActivitySecurityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  private ActivitySecurityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack) {
    this.rootView = rootView;
    this.btnBack = btnBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the returned view, so bind sees the layout root
    // instead of the parent.
    View root = inflater.inflate(R.layout.activity_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      return new ActivitySecurityBinding((ConstraintLayout) rootView, btnBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With only one child, a failure here always names btn_back, as a resource name such as
    // package:id/btn_back.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
