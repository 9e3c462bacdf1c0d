/*
 * Binds a drawer whose root LinearLayout wraps a nested day-info section, exposing the root as
 * container and the nested section through its own binding. There is only bind, so the caller must
 * supply an already inflated tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class CalendarDrawerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final CalendarDrawerDayInfoBinding dayInfo;

    private CalendarDrawerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
                                  @NonNull CalendarDrawerDayInfoBinding dayInfo) {
        this.rootView = rootView;
        this.container = container;
        this.dayInfo = dayInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static CalendarDrawerBinding bind(@NonNull View rootView) {

        // container is the root itself; the same view is cast again below for rootView.
        LinearLayout container = (LinearLayout) rootView;

        // The nested section must exist, otherwise bind throws with its resource name. Its view is
        // then handed to CalendarDrawerDayInfoBinding.bind.
        View dayInfo = rootView.findViewById(R.id.layout_calendar_drawer_view_info_day);
        if (dayInfo == null) {
            String missingId = rootView.getResources().getResourceName(R.id.layout_calendar_drawer_view_info_day);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        CalendarDrawerDayInfoBinding binding = CalendarDrawerDayInfoBinding.bind(dayInfo);

        return new CalendarDrawerBinding((LinearLayout) rootView, container, binding);
    }
}
