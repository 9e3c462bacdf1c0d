/*
 * Binds the pill reminder setup layout: a next button, a time container, time and AM/PM texts, a
 * title, and the text under fragment_pill_set_reminderdont_send_me_reminders. inflate builds the
 * tree under an optional parent. bind then resolves seven IDs in order and throws on the first
 * missing one, before any instance exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class PillSetReminderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button fragmentPillSetReminderBtNext;

    @NonNull
    public final ConstraintLayout fragmentPillSetReminderContainerTime;

    @NonNull
    public final TextView fragmentPillSetReminderTime;

    @NonNull
    public final TextView fragmentPillSetReminderTimeAmOrPm;

    @NonNull
    public final TextView fragmentPillSetReminderTitle;

    @NonNull
    public final TextView fragmentPillSetReminderdontSendMeReminders;

    private PillSetReminderBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull Button fragmentPillSetReminderBtNext,
                                   @NonNull ConstraintLayout fragmentPillSetReminderContainerTime,
                                   @NonNull TextView fragmentPillSetReminderTime,
                                   @NonNull TextView fragmentPillSetReminderTimeAmOrPm,
                                   @NonNull TextView fragmentPillSetReminderTitle,
                                   @NonNull TextView fragmentPillSetReminderdontSendMeReminders,
                                   @NonNull TextView textView) {
        this.rootView = rootView;
        this.fragmentPillSetReminderBtNext = fragmentPillSetReminderBtNext;
        this.fragmentPillSetReminderContainerTime = fragmentPillSetReminderContainerTime;
        this.fragmentPillSetReminderTime = fragmentPillSetReminderTime;
        this.fragmentPillSetReminderTimeAmOrPm = fragmentPillSetReminderTimeAmOrPm;
        this.fragmentPillSetReminderTitle = fragmentPillSetReminderTitle;
        this.fragmentPillSetReminderdontSendMeReminders = fragmentPillSetReminderdontSendMeReminders;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PillSetReminderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is forced to false so the parent only supplies layout params; the view is
        // added by hand below, once at most.
        View root = inflater.inflate(R.layout.fragment_pill_set_reminder, parent, false);
        // Passing true with a null parent throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PillSetReminderBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out here with id set to that view's ID, skipping the rest. For
        // example, if both the AM/PM text and the title are absent,
        // fragment_pill_set_reminder_time_am_or_pm is reported.
        missingId:
        {
            id = R.id.fragment_pill_set_reminder_bt_next;
            Button fragmentPillSetReminderBtNext = rootView.findViewById(id);
            if (fragmentPillSetReminderBtNext == null) {
                break missingId;
            }

            id = R.id.fragment_pill_set_reminder_container_time;
            ConstraintLayout fragmentPillSetReminderContainerTime = rootView.findViewById(id);
            if (fragmentPillSetReminderContainerTime == null) {
                break missingId;
            }

            id = R.id.fragment_pill_set_reminder_time;
            TextView fragmentPillSetReminderTime = rootView.findViewById(id);
            if (fragmentPillSetReminderTime == null) {
                break missingId;
            }

            id = R.id.fragment_pill_set_reminder_time_am_or_pm;
            TextView fragmentPillSetReminderTimeAmOrPm = rootView.findViewById(id);
            if (fragmentPillSetReminderTimeAmOrPm == null) {
                break missingId;
            }

            id = R.id.fragment_pill_set_reminder_title;
            TextView fragmentPillSetReminderTitle = rootView.findViewById(id);
            if (fragmentPillSetReminderTitle == null) {
                break missingId;
            }

            id = R.id.fragment_pill_set_reminderdont_send_me_reminders;
            TextView fragmentPillSetReminderdontSendMeReminders = rootView.findViewById(id);
            if (fragmentPillSetReminderdontSendMeReminders == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            // The root cast requires a ConstraintLayout at the top of the layout; a different type
            // throws ClassCastException rather than the missing-view exception.
            return new PillSetReminderBinding((ConstraintLayout) rootView, fragmentPillSetReminderBtNext,
                    fragmentPillSetReminderContainerTime, fragmentPillSetReminderTime,
                    fragmentPillSetReminderTimeAmOrPm, fragmentPillSetReminderTitle,
                    fragmentPillSetReminderdontSendMeReminders, textView);
        }
        // The numeric ID from the failed lookup becomes a package-qualified name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views surface as a NullPointerException carrying that name, never as a null
        // return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
