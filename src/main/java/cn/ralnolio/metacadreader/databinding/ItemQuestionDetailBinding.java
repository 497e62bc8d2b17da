/*
 * Collects typed references to the views of the item_question_detail layout in one object. bind
 * searches below a given root for fourteen views by id. It either returns a binding holding all of
 * them or throws NullPointerException naming the first id it could not find. Both inflate
 * overloads create the root from the layout and pass it to bind. As the constructor is private and
 * called only from bind, no instance can exist with a null field.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class ItemQuestionDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the very view handed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answerCount;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final TextView content;

  @NonNull
  public final View line1;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ConstraintLayout postLayout;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView text;

  /**
   * Holds a Button, as its type declares, although the id it is found under is textView.
   */
  @NonNull
  public final Button textView;

  @NonNull
  public final TextView thumbUp;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * Called only from bind, once every lookup has returned a view.
   */
  private ItemQuestionDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answerCount, @NonNull ImageView avatar,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull TextView content, @NonNull View line1, @NonNull TextView nameText,
      @NonNull ConstraintLayout postLayout, @NonNull TextView subTitle, @NonNull TextView text,
      @NonNull Button textView, @NonNull TextView thumbUp, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.answerCount = answerCount;
    this.avatar = avatar;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.content = content;
    this.line1 = line1;
    this.nameText = nameText;
    this.postLayout = postLayout;
    this.subTitle = subTitle;
    this.text = text;
    this.textView = textView;
    this.thumbUp = thumbUp;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is left detached and takes no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so that a given parent only supplies layout parameters, then attaches with
   * addView when asked. With attachToParent true and a null parent, addView throws
   * NullPointerException.
   */
  @NonNull
  public static ItemQuestionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_question_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows the attach, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Checks run in field order and the first null breaks out, so only one id is ever reported: with
   * both avatar and title missing, the message names avatar.
   */
  @NonNull
  public static ItemQuestionDetailBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.answer_count;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // It returns null when the root is not a ViewGroup, which reports answer_count as missing.
      TextView answerCount = ViewBindings.findChildViewById(rootView, id);
      if (answerCount == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.postLayout;
      ConstraintLayout postLayout = ViewBindings.findChildViewById(rootView, id);
      if (postLayout == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textView;
      Button textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.thumb_up;
      TextView thumbUp = ViewBindings.findChildViewById(rootView, id);
      if (thumbUp == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here instead of the
      // missing-view error.
      return new ItemQuestionDetailBinding((ConstraintLayout) rootView, answerCount, avatar,
          constraintLayout, constraintLayout2, content, line1, nameText, postLayout, subTitle, text,
          textView, thumbUp, time, title);
    }
    // getResourceName turns the numeric id into its full resource name, so the message reads like
    // Missing required view with ID: package:id/answer_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
