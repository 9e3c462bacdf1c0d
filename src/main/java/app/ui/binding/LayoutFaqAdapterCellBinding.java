/*
 * Binds layout_faq_adapter_cell, a LinearLayout root with one required header custom view. bind
 * finds the header and exposes the root a second time as container. inflate requires an explicit
 * parent argument and attach flag, and always finishes in bind.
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

/**
 * ViewBinding implementation for layout_faq_adapter_cell.xml
 */
public final class LayoutFaqAdapterCellBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CellDefaultCustomView header;

    /**
     * The same object as rootView, exposed under a separate name.
     */
    @NonNull
    public final LinearLayout container;

    /**
     * The root is passed twice, once as rootView and once as the container, so both fields refer
     * to one view.
     */
    private LayoutFaqAdapterCellBinding(@NonNull LinearLayout rootView, @NonNull CellDefaultCustomView layoutFaqHeader, @NonNull LinearLayout layoutFaqContainer) {
        this.rootView = rootView;
        this.header = layoutFaqHeader;
        this.container = layoutFaqContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFaqAdapterCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent and attachToRoot false returns this cell's root with layout
        // params from the parent. Attaching is manual and requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_faq_adapter_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFaqAdapterCellBinding bind(@NonNull View rootView) {
        int id;
        // The header is the only looked-up child, so a break here always reports the header id.
        missingId: {
            id = R.id.layout_faq_header;
            CellDefaultCustomView layoutFaqHeader = rootView.findViewById(id);
            if (layoutFaqHeader == null) {
                break missingId;
            }

            // The container is the root itself, not a looked-up child. If the root is not a
            // LinearLayout, this cast throws ClassCastException.
            LinearLayout layoutFaqContainer = (LinearLayout) rootView;

            return new LayoutFaqAdapterCellBinding((LinearLayout) rootView, layoutFaqHeader, layoutFaqContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
