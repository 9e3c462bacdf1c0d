/*
 * Binds the small header layout. There is no inflate method here, so the view tree must already
 * exist when bind is called. bind requires the arrow container and the text beneath a
 * ConstraintLayout root, and exposes both as fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

/**
 * ViewBinding implementation for the small header layout.
 */
public final class LayoutHeaderSmallBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The ConstraintLayout around the arrow icon, not the icon itself.
     */
    @NonNull
    public final ConstraintLayout arrowContainer;

    @NonNull
    public final TextView text;

    private LayoutHeaderSmallBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layoutHeaderSmallContainerIcArrow, @NonNull TextView layoutHeaderSmallText) {
        this.rootView = rootView;
        this.arrowContainer = layoutHeaderSmallContainerIcArrow;
        this.text = layoutHeaderSmallText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * findViewById searches only within rootView, so the two ids need only be unique inside this
     * header.
     */
    @NonNull
    public static LayoutHeaderSmallBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup. If the arrow container exists but the text does not,
            // the thrown message names the text id.
            id = R.id.layout_header_small_container_ic_arrow;
            ConstraintLayout layoutHeaderSmallContainerIcArrow = rootView.findViewById(id);
            if (layoutHeaderSmallContainerIcArrow == null) {
                break missingId;
            }

            id = R.id.layout_header_small_text;
            TextView layoutHeaderSmallText = rootView.findViewById(id);
            if (layoutHeaderSmallText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the header's root is not a ConstraintLayout.
            return new LayoutHeaderSmallBinding((ConstraintLayout) rootView, layoutHeaderSmallContainerIcArrow, layoutHeaderSmallText);
        }
        // Reached only through a break. The id's resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
