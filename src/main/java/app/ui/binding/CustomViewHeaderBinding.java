/*
 * Binds the header layout's arrow container, arrow icon and text. inflate adds the layout's views
 * into the supplied parent and then binds that parent, so the parent itself becomes the root that
 * getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

import java.util.Objects;

public final class CustomViewHeaderBinding implements ViewBinding {
    /**
     * When the instance is built through inflate, this is the caller's parent, not a view created
     * by the inflater.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ConstraintLayout arrowContainer;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final TextView headerText;

    private CustomViewHeaderBinding(@NonNull View rootView,
                                    @NonNull ConstraintLayout customViewHeaderContainerIcArrow,
                                    @NonNull ImageView customViewHeaderIcArrow,
                                    @NonNull TextView customViewHeaderText) {
        this.rootView = rootView;
        this.arrowContainer = customViewHeaderContainerIcArrow;
        this.arrowIcon = customViewHeaderIcArrow;
        this.headerText = customViewHeaderText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is required, because it is both the inflation target and the root of the result.
     */
    @NonNull
    public static CustomViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                  @NonNull ViewGroup parent) {
        // Fails fast with a NullPointerException whose message is parent, before any inflation.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the inflated views to parent immediately, so there is
        // no attach flag to honour.
        inflater.inflate(R.layout.custom_view_header, parent);
        // bind searches the whole parent, so if parent already holds another view with one of
        // these IDs, a lookup may return that view instead of the freshly inflated one.
        return bind(parent);
    }

    @NonNull
    public static CustomViewHeaderBinding bind(@NonNull View rootView) {
        int id;
        // The first absent ID breaks out with id naming it, and the later lookups are skipped.
        missingId:
        {
            id = R.id.custom_view_header_container_ic_arrow;
            ConstraintLayout customViewHeaderContainerIcArrow = rootView.findViewById(id);
            if (customViewHeaderContainerIcArrow == null) {
                break missingId;
            }

            id = R.id.custom_view_header_ic_arrow;
            ImageView customViewHeaderIcArrow = rootView.findViewById(id);
            if (customViewHeaderIcArrow == null) {
                break missingId;
            }

            id = R.id.custom_view_header_text;
            TextView customViewHeaderText = rootView.findViewById(id);
            if (customViewHeaderText == null) {
                break missingId;
            }

            return new CustomViewHeaderBinding(rootView, customViewHeaderContainerIcArrow,
                    customViewHeaderIcArrow, customViewHeaderText);
        }
        // The ID left by the failed lookup becomes a package-qualified name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
