/*
 * Binds the home icon of a toolbar layout whose root is a ConstraintLayout. There is no inflate,
 * so callers must pass bind a view already inflated from that layout. bind throws a
 * NullPointerException naming the id if the icon is missing, and a ClassCastException if the root
 * is not a ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class LayoutToolbarIconHomeBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView homeIcon;

    private LayoutToolbarIconHomeBinding(ConstraintLayout rootView, ImageView homeIcon) {
        this.rootView = rootView;
        this.homeIcon = homeIcon;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LayoutToolbarIconHomeBinding bind(View rootView) {
        int id = R.id.layout_toolbar_icon_home;
        ImageView homeIcon = (ImageView)rootView.findViewById(id);
        if (homeIcon == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            return new LayoutToolbarIconHomeBinding((ConstraintLayout)rootView, homeIcon);
        }
    }
}
