/*
 * Binds the help detail layout: its back and emoji buttons, the comment field, the list and the
 * submit button. inflate always builds the tree unattached and then defers to bind. bind checks
 * each id in field order and passes the found views plus the root to the private constructor, so a
 * binding never holds a null view.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class ActivityHelpItemDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final EditText comment;

  @NonNull
  public final ImageButton emoji;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final Button submit;

  private ActivityHelpItemDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack, @NonNull EditText comment, @NonNull ImageButton emoji, @NonNull RecyclerView listView, @NonNull Button submit) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.comment = comment;
    this.emoji = emoji;
    this.listView = listView;
    this.submit = submit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attaching is asked for, so the root handed to bind is
    // the new layout itself and not the parent.
    View root = inflater.inflate(R.layout.activity_help_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpItemDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches below the root, not the root itself, and returns null when
      // nothing has the id.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.comment;
      EditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.emoji;
      ImageButton emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityHelpItemDetailBinding((ConstraintLayout) rootView, btnBack, comment, emoji, listView, submit);
    }
    // getResourceName turns the id back into its name for the message. For example, a missing
    // submit names id/submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
