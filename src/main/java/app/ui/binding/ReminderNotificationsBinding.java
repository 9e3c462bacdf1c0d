/*
 * Binds the reminder notifications layout, exposing its item list, loading indicator, navigation
 * icon and user email text. Either inflate overload builds the tree and hands it to bind, which
 * looks up five IDs in order and throws on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class ReminderNotificationsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView notificationItems;

    @NonNull
    public final ContentLoadingProgressBar notificationsLoadingIndicator;

    @NonNull
    public final ImageView notificationsNavigationIcon;

    @NonNull
    public final TextView notificationsUserEmail;

    /**
     * Only bind calls this, with every argument already checked as non-null.
     */
    private ReminderNotificationsBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull RecyclerView notificationItems,
                                         @NonNull ContentLoadingProgressBar notificationsLoadingIndicator,
                                         @NonNull ImageView notificationsNavigationIcon,
                                         @NonNull TextView notificationsUserEmail,
                                         @NonNull TextView textView4) {
        this.rootView = rootView;
        this.notificationItems = notificationItems;
        this.notificationsLoadingIndicator = notificationsLoadingIndicator;
        this.notificationsNavigationIcon = notificationsNavigationIcon;
        this.notificationsUserEmail = notificationsUserEmail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReminderNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root has no container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReminderNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so a parent, if given, only shapes the layout params; attaching
        // happens once below.
        View root = inflater.inflate(R.layout.reminder_notifications, parent, false);
        // A true flag with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReminderNotificationsBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup exits with id naming that view. For example, if the loading indicator
        // is missing, the navigation icon, the email text and textView4 are never looked up.
        missingId:
        {
            id = R.id.notification_items;
            RecyclerView notificationItems = rootView.findViewById(id);
            if (notificationItems == null) {
                break missingId;
            }

            id = R.id.notifications_loading_indicator;
            ContentLoadingProgressBar notificationsLoadingIndicator = rootView.findViewById(id);
            if (notificationsLoadingIndicator == null) {
                break missingId;
            }

            id = R.id.notifications_navigation_icon;
            ImageView notificationsNavigationIcon = rootView.findViewById(id);
            if (notificationsNavigationIcon == null) {
                break missingId;
            }

            id = R.id.notifications_user_email;
            TextView notificationsUserEmail = rootView.findViewById(id);
            if (notificationsUserEmail == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = rootView.findViewById(id);
            if (textView4 == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ReminderNotificationsBinding((ConstraintLayout) rootView, notificationItems,
                    notificationsLoadingIndicator, notificationsNavigationIcon,
                    notificationsUserEmail, textView4);
        }
        // getResourceName converts the ID left by the failing lookup into the name shown in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
