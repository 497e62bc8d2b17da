/*
 * Binds the test_step layout, whose root is a LinearLayout, to its add, minus and go buttons, an
 * edit field and a text view. Both inflate overloads route into bind, the only place the children
 * are looked up. bind checks them in declaration order and stops at the first one absent,
 * reporting it through a NullPointerException. The binding keeps the root and children as fixed
 * references for its lifetime.
 */
package cn.ralnolio.metacadreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;

public final class TestStepBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout, so this binding only fits a layout whose top
   * element is one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button testAdd;

  @NonNull
  public final Button testBtnGo;

  @NonNull
  public final EditText testEdit;

  @NonNull
  public final Button testMinus;

  @NonNull
  public final TextView testText;

  private TestStepBinding(@NonNull LinearLayout rootView, @NonNull Button testAdd,
      @NonNull Button testBtnGo, @NonNull EditText testEdit, @NonNull Button testMinus,
      @NonNull TextView testText) {
    this.rootView = rootView;
    this.testAdd = testAdd;
    this.testBtnGo = testBtnGo;
    this.testEdit = testEdit;
    this.testMinus = testMinus;
    this.testText = testText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so parent may be null only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.test_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestStepBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.test_add;
      Button testAdd = ViewBindings.findChildViewById(rootView, id);
      if (testAdd == null) {
        break missingId;
      }

      id = R.id.test_btn_go;
      Button testBtnGo = ViewBindings.findChildViewById(rootView, id);
      if (testBtnGo == null) {
        break missingId;
      }

      id = R.id.test_edit;
      EditText testEdit = ViewBindings.findChildViewById(rootView, id);
      if (testEdit == null) {
        break missingId;
      }

      id = R.id.test_minus;
      Button testMinus = ViewBindings.findChildViewById(rootView, id);
      if (testMinus == null) {
        break missingId;
      }

      id = R.id.test_text;
      TextView testText = ViewBindings.findChildViewById(rootView, id);
      if (testText == null) {
        break missingId;
      }

      return new TestStepBinding((LinearLayout) rootView, testAdd, testBtnGo, testEdit, testMinus,
          testText);
    }
    // id still holds the lookup that failed. If test_add, test_btn_go and test_edit are found but
    // test_minus is not, the message names test_minus and test_text is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
