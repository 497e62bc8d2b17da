/*
 * Gives the sheets fragment's views as typed fields, so callers need not look each one up by id.
 * inflate builds the tree from R.layout.fragment_sheets and passes its root to bind. bind finds
 * each required child under that root and returns a binding whose root is the layout's
 * ConstraintLayout, or it throws. The binding keeps only these final references and does no work
 * after it is built.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.ralnolio.metacadreader.R;
import cn.ralnolio.metacadreader.view.SrcSwitch;

public final class FragmentSheetsBinding implements ViewBinding {
  /**
   * getRoot returns this view, which is the one handed to bind, cast to ConstraintLayout; a root
   * of any other type makes that cast throw ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView searchFile;

  @NonNull
  public final RecyclerView sheetList;

  @NonNull
  public final SwipeRefreshLayout sheetRefresh;

  @NonNull
  public final SrcSwitch srcSwitch;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LinearLayout textinputError;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private FragmentSheetsBinding(@NonNull ConstraintLayout rootView, @NonNull Button button, @NonNull ImageView imageView, @NonNull TextView searchFile, @NonNull RecyclerView sheetList, @NonNull SwipeRefreshLayout sheetRefresh, @NonNull SrcSwitch srcSwitch, @NonNull TextView textView, @NonNull LinearLayout textinputError) {
    this.rootView = rootView;
    this.button = button;
    this.imageView = imageView;
    this.searchFile = searchFile;
    this.sheetList = sheetList;
    this.sheetRefresh = sheetRefresh;
    this.srcSwitch = srcSwitch;
    this.textView = textView;
    this.textinputError = textinputError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSheetsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container until something
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSheetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root itself afterwards, so bind receives the
    // layout's own root and not the parent. The parent is still passed so the root's layout params
    // are made from it. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sheets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSheetsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that was not
      // found. For example, if sheet_list is absent, the block is left with id equal to
      // R.id.sheet_list and the four later lookups never run.
      id = R.id.button;
      // Searches the descendants of rootView for the id and gives null when no view has it.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.search_file;
      TextView searchFile = ViewBindings.findChildViewById(rootView, id);
      if (searchFile == null) {
        break missingId;
      }

      id = R.id.sheet_list;
      RecyclerView sheetList = ViewBindings.findChildViewById(rootView, id);
      if (sheetList == null) {
        break missingId;
      }

      id = R.id.sheet_refresh;
      SwipeRefreshLayout sheetRefresh = ViewBindings.findChildViewById(rootView, id);
      if (sheetRefresh == null) {
        break missingId;
      }

      id = R.id.src_switch;
      SrcSwitch srcSwitch = ViewBindings.findChildViewById(rootView, id);
      if (srcSwitch == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textinput_error;
      LinearLayout textinputError = ViewBindings.findChildViewById(rootView, id);
      if (textinputError == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view.
      return new FragmentSheetsBinding((ConstraintLayout) rootView, button, imageView, searchFile, sheetList, sheetRefresh, srcSwitch, textView, textinputError);
    }
    // Turns the numeric id into its full resource name, so the message names the view that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
