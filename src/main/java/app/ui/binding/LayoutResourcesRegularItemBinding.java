/*
 * Binds the resources list item layout, a LinearLayout that wraps one CellDefaultCustomView.
 * inflate builds the layout and passes its root to bind. bind requires the cell to be present and
 * otherwise throws a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.CellDefaultCustomView;
import com.spotontracker.R;

public final class LayoutResourcesRegularItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final CellDefaultCustomView cell;

    private LayoutResourcesRegularItemBinding(LinearLayout rootView, CellDefaultCustomView cell) {
        this.rootView = rootView;
        this.cell = cell;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static LayoutResourcesRegularItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent is used only for layout parameters here; with attachToParent true it must be
        // non-null, as the root is then added to it.
        View root = inflater.inflate(R.layout.layout_resources_regular_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static LayoutResourcesRegularItemBinding bind(View rootView) {
        int id = R.id.layout_resources_adapter_cell;
        CellDefaultCustomView cell = (CellDefaultCustomView)rootView.findViewById(id);
        if (cell == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            // Casts the root to LinearLayout, so a different top view type throws
            // ClassCastException.
            return new LayoutResourcesRegularItemBinding((LinearLayout)rootView, cell);
        }
    }
}
