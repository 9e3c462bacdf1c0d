/*
 * Binds the home header layout from a view tree that already exists. With no inflate method here,
 * callers such as FragmentBaseHomeBinding.bind pass it the included header view. bind requires a
 * dot image, back and forward arrow containers, and date and info texts under a ConstraintLayout
 * root, and all five become public fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

/**
 * ViewBinding implementation for the home header layout.
 */
public final class LayoutHomeHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView dotImage;

    /**
     * The containers around the arrow icons, not the icons themselves.
     */
    @NonNull
    public final ConstraintLayout arrowBackContainer;

    @NonNull
    public final ConstraintLayout arrowForwardContainer;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView infoText;

    /**
     * Each parameter maps onto one field; nothing checked by bind is dropped.
     */
    private LayoutHomeHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dot, @NonNull ConstraintLayout layoutHomeHeaderNameContainerArrowBack, @NonNull ConstraintLayout layoutHomeHeaderNameContainerArrowForward, @NonNull TextView layoutHomeHeaderTextDate, @NonNull TextView layoutHomeHeaderTextInfo) {
        this.rootView = rootView;
        this.dotImage = dot;
        this.arrowBackContainer = layoutHomeHeaderNameContainerArrowBack;
        this.arrowForwardContainer = layoutHomeHeaderNameContainerArrowForward;
        this.dateText = layoutHomeHeaderTextDate;
        this.infoText = layoutHomeHeaderTextInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * findViewById searches only within rootView. Ids shared with other layouts do not clash as
     * long as each is unique inside this header.
     */
    @NonNull
    public static LayoutHomeHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This id, image_dot, lacks the layout_home_header prefix the others use, so it must
            // match the layout exactly. The lookup order is dot, back arrow, forward arrow, date,
            // info.
            id = R.id.image_dot;
            ImageView dot = rootView.findViewById(id);
            if (dot == null) {
                break missingId;
            }

            id = R.id.layout_home_header_name_container_arrow_back;
            ConstraintLayout layoutHomeHeaderNameContainerArrowBack = rootView.findViewById(id);
            if (layoutHomeHeaderNameContainerArrowBack == null) {
                break missingId;
            }

            id = R.id.layout_home_header_name_container_arrow_forward;
            ConstraintLayout layoutHomeHeaderNameContainerArrowForward = rootView.findViewById(id);
            if (layoutHomeHeaderNameContainerArrowForward == null) {
                break missingId;
            }

            id = R.id.layout_home_header_text_date;
            TextView layoutHomeHeaderTextDate = rootView.findViewById(id);
            if (layoutHomeHeaderTextDate == null) {
                break missingId;
            }

            id = R.id.layout_home_header_text_info;
            TextView layoutHomeHeaderTextInfo = rootView.findViewById(id);
            if (layoutHomeHeaderTextInfo == null) {
                break missingId;
            }

            // When called from FragmentBaseHomeBinding.bind, this cast means the included header's
            // root must be a ConstraintLayout, or ClassCastException escapes from that outer bind.
            return new LayoutHomeHeaderBinding((ConstraintLayout) rootView, dot, layoutHomeHeaderNameContainerArrowBack, layoutHomeHeaderNameContainerArrowForward, layoutHomeHeaderTextDate, layoutHomeHeaderTextInfo);
        }
        // If this throws during FragmentBaseHomeBinding.bind, the exception passes through that
        // method unchanged, so the message names the header's inner id rather than the header
        // include.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
