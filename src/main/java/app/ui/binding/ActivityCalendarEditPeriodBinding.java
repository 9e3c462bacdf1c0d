/*
 * Binds the edit-period calendar layout and keeps typed references to its cancel and save buttons,
 * its recycler and its root layout. The inflate overloads build the tree and pass it to bind. bind
 * checks six child IDs in order and throws on the first one absent, before any instance is built.
 * The root is stored twice, once as rootView for getRoot and once as rootLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class ActivityCalendarEditPeriodBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final RecyclerView recycler;

    /**
     * Same object as rootView, because bind passes the root itself here rather than a looked-up
     * child.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Parameter names follow the layout IDs, while the public fields use shorter names; for
     * example, activityCalendarEditPeriodBtSave ends up in saveButton.
     */
    private ActivityCalendarEditPeriodBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull Button activityCalendarEditPeriodBtCancel,
                                              @NonNull Button activityCalendarEditPeriodBtSave,
                                              @NonNull LinearLayout activityCalendarEditPeriodContainerButtons,
                                              @NonNull ConstraintLayout activityCalendarEditPeriodContainerDaysOfWeek,
                                              @NonNull ConstraintLayout activityCalendarEditPeriodContainerHeader,
                                              @NonNull RecyclerView activityCalendarEditPeriodRecycler,
                                              @NonNull ConstraintLayout activityCalendarEditPeriodRootLayout) {
        this.rootView = rootView;
        this.cancelButton = activityCalendarEditPeriodBtCancel;
        this.saveButton = activityCalendarEditPeriodBtSave;
        this.recycler = activityCalendarEditPeriodRecycler;
        this.rootLayout = activityCalendarEditPeriodRootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCalendarEditPeriodBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is neither attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCalendarEditPeriodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is forced to false here; attaching, when asked for, is done by hand below
        // so the view is added only once.
        View root = inflater.inflate(R.layout.activity_calendar_edit_period, parent, false);
        // Passing true with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCalendarEditPeriodBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks out with id still set to that view's ID, which skips every
        // later lookup and the constructor. For example, a layout lacking both buttons reports
        // only activity_calendar_edit_period_bt_cancel.
        missingId:
        {
            id = R.id.activity_calendar_edit_period_bt_cancel;
            Button activityCalendarEditPeriodBtCancel = rootView.findViewById(id);
            if (activityCalendarEditPeriodBtCancel == null) {
                break missingId;
            }

            id = R.id.activity_calendar_edit_period_bt_save;
            Button activityCalendarEditPeriodBtSave = rootView.findViewById(id);
            if (activityCalendarEditPeriodBtSave == null) {
                break missingId;
            }

            id = R.id.activity_calendar_edit_period_container_buttons;
            LinearLayout activityCalendarEditPeriodContainerButtons = rootView.findViewById(id);
            if (activityCalendarEditPeriodContainerButtons == null) {
                break missingId;
            }

            id = R.id.activity_calendar_edit_period_container_days_of_week;
            ConstraintLayout activityCalendarEditPeriodContainerDaysOfWeek = rootView.findViewById(id);
            if (activityCalendarEditPeriodContainerDaysOfWeek == null) {
                break missingId;
            }

            id = R.id.activity_calendar_edit_period_container_header;
            ConstraintLayout activityCalendarEditPeriodContainerHeader = rootView.findViewById(id);
            if (activityCalendarEditPeriodContainerHeader == null) {
                break missingId;
            }

            id = R.id.activity_calendar_edit_period_recycler;
            RecyclerView activityCalendarEditPeriodRecycler = rootView.findViewById(id);
            if (activityCalendarEditPeriodRecycler == null) {
                break missingId;
            }

            // The root layout needs no lookup because the bound view itself is used; the cast
            // throws ClassCastException if it is not a ConstraintLayout.
            ConstraintLayout activityCalendarEditPeriodRootLayout = (ConstraintLayout) rootView;

            return new ActivityCalendarEditPeriodBinding((ConstraintLayout) rootView, activityCalendarEditPeriodBtCancel,
                    activityCalendarEditPeriodBtSave, activityCalendarEditPeriodContainerButtons,
                    activityCalendarEditPeriodContainerDaysOfWeek, activityCalendarEditPeriodContainerHeader,
                    activityCalendarEditPeriodRecycler, activityCalendarEditPeriodRootLayout);
        }
        // Converts the failing numeric ID to its resource name so the exception names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
