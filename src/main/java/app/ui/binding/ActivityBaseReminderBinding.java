/*
 * Binds the views of the reminder layout, whose root is a NestedScrollView: a close image, an
 * image, a title, an info text, two buttons and an underlined text view. The inflate overloads
 * create the layout and pass its root to bind. bind checks eight ids in order, including the
 * button holder, and reports the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.TextUnderlineCustomView;
import com.spotontracker.R;

public final class ActivityBaseReminderBinding implements ViewBinding {
    private final NestedScrollView rootView;
    public final ImageView closeButton;
    public final Button firstButton;
    public final ImageView image;
    public final Button secondButton;
    public final TextView textInfo;
    public final TextView title;
    public final TextUnderlineCustomView underline;

    private ActivityBaseReminderBinding(NestedScrollView rootView, ImageView closeButton, Button firstButton, LinearLayout holderButtons, ImageView image, Button secondButton, TextView textInfo, TextView title, TextUnderlineCustomView underline) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.firstButton = firstButton;
        this.image = image;
        this.secondButton = secondButton;
        this.textInfo = textInfo;
        this.title = title;
        this.underline = underline;
    }

    @Override
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Delegates with a null parent and no attaching; callers that need the parent's layout
     * parameters use the three-argument form.
     */
    public static ActivityBaseReminderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so parent only shapes layout parameters; with attachToParent true
     * the root is added afterwards, so parent must not be null then.
     */
    public static ActivityBaseReminderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_base_reminder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ActivityBaseReminderBinding bind(View rootView) {
        // Lookups run in the order close button, first button, holder, image, second button, info
        // text, title, underline; id tracks the current one so the failure message names the first
        // view not found.
        int id = R.id.activity_base_reminder_close_button;
        ImageView closeButton = (ImageView)rootView.findViewById(id);
        if (closeButton != null) {
            id = R.id.activity_base_reminder_first_button;
            Button firstButton = (Button)rootView.findViewById(id);
            if (firstButton != null) {
                id = R.id.activity_base_reminder_holder_buttons;
                LinearLayout holderButtons = (LinearLayout)rootView.findViewById(id);
                if (holderButtons != null) {
                    id = R.id.activity_base_reminder_img;
                    ImageView image = (ImageView)rootView.findViewById(id);
                    if (image != null) {
                        id = R.id.activity_base_reminder_second_button;
                        Button secondButton = (Button)rootView.findViewById(id);
                        if (secondButton != null) {
                            id = R.id.activity_base_reminder_text_info;
                            TextView textInfo = (TextView)rootView.findViewById(id);
                            if (textInfo != null) {
                                id = R.id.activity_base_reminder_title;
                                TextView title = (TextView)rootView.findViewById(id);
                                if (title != null) {
                                    id = R.id.activity_base_reminder_underline;
                                    TextUnderlineCustomView underline = (TextUnderlineCustomView)rootView.findViewById(id);
                                    if (underline != null) {
                                        // The cast succeeds only if the layout's top view is a
                                        // NestedScrollView, otherwise it throws
                                        // ClassCastException.
                                        return new ActivityBaseReminderBinding((NestedScrollView)rootView, closeButton, firstButton, holderButtons, image, secondButton, textInfo, title, underline);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: with the image missing, id is left at R.id.activity_base_reminder_img and the
        // last four lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
