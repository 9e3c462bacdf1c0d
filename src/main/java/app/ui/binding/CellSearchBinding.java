/*
 * Wraps an already inflated search cell, whose root must be a ConstraintLayout, and exposes its
 * text field. bind is the only factory, so the caller must inflate or obtain the view first.
 * Binding fails with a NullPointerException naming the missing id unless both the edit field and
 * the search icon are found under the given view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class CellSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText search;

  private CellSearchBinding(@NonNull ConstraintLayout rootView, @NonNull EditText search,
      @NonNull ImageView iconSearch) {
    this.rootView = rootView;
    this.search = search;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layout_cell_search_edit;
      EditText search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.layout_cell_search_icon_search;
      ImageView iconSearch = rootView.findViewById(id);
      if (iconSearch == null) {
        break missingId;
      }

      // The root is cast, so passing a view of another type throws ClassCastException after both
      // lookups succeed.
      return new CellSearchBinding((ConstraintLayout) rootView, search, iconSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
