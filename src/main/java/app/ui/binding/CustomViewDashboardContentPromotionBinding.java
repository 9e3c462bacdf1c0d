/*
 * Binds the dashboard promotion card and gives access to its button and title. inflate places the
 * layout into a required parent and binds that parent. bind checks three ids, including a
 * subtitle, and throws for the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

import java.util.Objects;

public final class CustomViewDashboardContentPromotionBinding implements ViewBinding {
    /**
     * The parent from inflate or the view given to bind, kept without a cast.
     */
    private final View rootView;
    public final Button goToRoomButton;
    public final TextView title;

    private CustomViewDashboardContentPromotionBinding(View rootView, Button goToRoomButton, TextView subtitle, TextView title) {
        this.rootView = rootView;
        this.goToRoomButton = goToRoomButton;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    // Inflates the layout straight into the parent and binds the parent itself.
    public static CustomViewDashboardContentPromotionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Rejects a null parent before inflating, since the layout is attached to it and it then
        // serves as the binding's root.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.custom_view_dashboard_content_promotion, parent);
        return bind(parent);
    }

    public static CustomViewDashboardContentPromotionBinding bind(View rootView) {
        // Lookups go button, subtitle, title; id keeps the latest one, so a failure names that
        // view.
        int id = R.id.custom_view_dashboard_content_promotion_bt_go_to_roo;
        Button goToRoomButton = (Button)rootView.findViewById(id);
        if (goToRoomButton != null) {
            id = R.id.custom_view_dashboard_content_promotion_subtitle;
            TextView subtitle = (TextView)rootView.findViewById(id);
            if (subtitle != null) {
                id = R.id.custom_view_dashboard_content_promotion_title;
                TextView title = (TextView)rootView.findViewById(id);
                if (title != null) {
                    return new CustomViewDashboardContentPromotionBinding(rootView, goToRoomButton, subtitle, title);
                }
            }
        }

        // Example: a missing title leaves id at
        // R.id.custom_view_dashboard_content_promotion_title, after the button and subtitle checks
        // have already passed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
