/*
 * Binds the profile menu header layout, a LinearLayout root holding one CellDefaultCustomView. It
 * has the same shape as the plain menu row binding but uses its own layout and cell id. bind
 * requires the cell and throws with its resource name otherwise.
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

public final class LayoutProfileMenuHeaderAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CellDefaultCustomView cell;

  private LayoutProfileMenuHeaderAdapterBinding(@NonNull LinearLayout rootView,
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
  public static LayoutProfileMenuHeaderAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; adding the root to it is separate and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_profile_menu_header_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProfileMenuHeaderAdapterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The only check is the header cell id, so that is the sole id a failure can report.
    missingId: {
      id = R.id.layout_profile_menu_header_adapter_cell;
      CellDefaultCustomView cell = rootView.findViewById(id);
      if (cell == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new LayoutProfileMenuHeaderAdapterBinding((LinearLayout) rootView, cell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
