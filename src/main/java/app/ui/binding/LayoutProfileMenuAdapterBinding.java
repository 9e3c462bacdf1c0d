/*
 * Binds a layout whose LinearLayout root holds a single CellDefaultCustomView. bind requires that
 * cell and otherwise throws with its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.CellDefaultCustomView;
import com.spotontracker.R;

public final class LayoutProfileMenuAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CellDefaultCustomView cell;

  private LayoutProfileMenuAdapterBinding(@NonNull LinearLayout rootView,
      @NonNull CellDefaultCustomView cell) {
    this.rootView = rootView;
    this.cell = cell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProfileMenuAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the root, so bind receives that root; attaching to the
    // parent happens below when requested.
    View root = inflater.inflate(R.layout.layout_profile_menu_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProfileMenuAdapterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // With a single lookup, id always holds the cell id when the throw below runs.
    missingId: {
      id = R.id.layout_profile_menu_adapter_cell;
      CellDefaultCustomView cell = rootView.findViewById(id);
      if (cell == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another top element fails here with a
      // ClassCastException.
      return new LayoutProfileMenuAdapterBinding((LinearLayout) rootView, cell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
