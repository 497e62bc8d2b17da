/*
 * Binds the pan_usage layout, a ConstraintLayout root holding an ImageButton, a ProgressBar and
 * two TextViews found by ID. Both inflate overloads end in bind, which checks the four IDs in
 * order and throws a NullPointerException naming the first one missing. A returned binding
 * therefore has all five fields set.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class PanUsageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView text2;

  /**
   * Private, so bind is the only caller, and it calls only after every lookup has returned a view.
   */
  private PanUsageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ProgressBar progressBar, @NonNull TextView text, @NonNull TextView text2) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.progressBar = progressBar;
    this.text = text;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanUsageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanUsageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent feeds only the layout params because attach is false. Attaching is the manual addView
    // below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.pan_usage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanUsageBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so a break keeps the ID that failed. The order is
    // btn_back, progressBar, text, text2.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // A view with this ID that is not a ProgressBar throws ClassCastException here, because the
      // generic lookup's result is cast at the assignment.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout. text and text2 go into
      // separate parameters of the same type, so their order matters.
      return new PanUsageBinding((ConstraintLayout) rootView, btnBack, progressBar, text, text2);
    }
    // Example: if btn_back, progressBar and text are found but text2 is not, id is R.id.text2 and
    // the message ends in id/text2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
