/*
 * Binds the fragment_mine layout: twelve buttons, texts, images and containers, plus the
 * ConstraintLayout root. inflate builds the tree unattached, optionally adds it to the given
 * parent, and then calls bind. bind looks up each child in field order and fails on the first id
 * it cannot find. Field names follow the ids except layout_2, which holds the view with id
 * constraintLayout2.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button accountBtn;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final Button button;

  @NonNull
  public final Button contactBtn;

  @NonNull
  public final Button helpBtn;

  @NonNull
  public final ConstraintLayout layout_2;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final Button policyPrivacy;

  @NonNull
  public final Button updateBtn;

  @NonNull
  public final LinearLayout userInfoGrid;

  @NonNull
  public final Button userLicence;

  @NonNull
  public final TextView versionText;

  private FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull Button accountBtn, @NonNull ImageView avatar, @NonNull Button button, @NonNull Button contactBtn, @NonNull Button helpBtn, @NonNull ConstraintLayout layout_2, @NonNull TextView nameText, @NonNull Button policyPrivacy, @NonNull Button updateBtn, @NonNull LinearLayout userInfoGrid, @NonNull Button userLicence, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.accountBtn = accountBtn;
    this.avatar = avatar;
    this.button = button;
    this.contactBtn = contactBtn;
    this.helpBtn = helpBtn;
    this.layout_2 = layout_2;
    this.nameText = nameText;
    this.policyPrivacy = policyPrivacy;
    this.updateBtn = updateBtn;
    this.userInfoGrid = userInfoGrid;
    this.userLicence = userLicence;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind was given, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout parameters apply to no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always receives the fragment's own root.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.account_btn;
      // A lookup returns null both when the id is absent and when the root is not a view group.
      Button accountBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountBtn == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.contact_btn;
      Button contactBtn = ViewBindings.findChildViewById(rootView, id);
      if (contactBtn == null) {
        break missingId;
      }

      id = R.id.help_btn;
      Button helpBtn = ViewBindings.findChildViewById(rootView, id);
      if (helpBtn == null) {
        break missingId;
      }

      // The id differs from the field name, so renaming the field or the id in the layout requires
      // keeping this lookup in step.
      id = R.id.constraintLayout2;
      ConstraintLayout layout_2 = ViewBindings.findChildViewById(rootView, id);
      if (layout_2 == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.policy_privacy;
      Button policyPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (policyPrivacy == null) {
        break missingId;
      }

      id = R.id.update_btn;
      Button updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      // The result is assigned as a LinearLayout, so a different view type under user_info_grid
      // throws ClassCastException here.
      id = R.id.user_info_grid;
      LinearLayout userInfoGrid = ViewBindings.findChildViewById(rootView, id);
      if (userInfoGrid == null) {
        break missingId;
      }

      id = R.id.user_licence;
      Button userLicence = ViewBindings.findChildViewById(rootView, id);
      if (userLicence == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // Every argument here passed its null check, so the @NonNull fields hold real views.
      return new FragmentMineBinding((ConstraintLayout) rootView, accountBtn, avatar, button, contactBtn, helpBtn, layout_2, nameText, policyPrivacy, updateBtn, userInfoGrid, userLicence, versionText);
    }
    // id still holds the last id tried, so a layout missing both avatar and versionText reports
    // only avatar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
