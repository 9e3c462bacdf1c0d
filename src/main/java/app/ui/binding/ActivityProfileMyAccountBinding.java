/*
 * Binds activity_profile_my_account. Under a ConstraintLayout root, bind requires a header custom
 * view, a logged-in layout, and a logged-out button, emoji text and layout, then hands all five to
 * the constructor. Every checked child gets a public field: two are renamed (loggedOutButton,
 * loggedOutLayout) and the others keep their layout-derived names. Both inflate overloads end in
 * bind, so a returned instance always has all five views.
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
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.HeaderCustomView;
import com.spotontracker.R;

/**
 * ViewBinding implementation for activity_profile_my_account.xml
 */
public final class ActivityProfileMyAccountBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final HeaderCustomView header;

    /**
     * Both this layout and loggedOutLayout are always present in the tree. This binding sets no
     * visibility, so choosing which one shows is up to whoever holds the binding.
     */
    @NonNull
    public final LinearLayout activityProfileMyAccountLoggedInLayout;

    @NonNull
    public final Button loggedOutButton;

    @NonNull
    public final EmojiTextView activityProfileMyAccountLoggedOutEmoji;

    @NonNull
    public final LinearLayout loggedOutLayout;

    /**
     * Each parameter maps directly onto one field; bind has already confirmed that none of them is
     * null.
     */
    private ActivityProfileMyAccountBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderCustomView header, @NonNull LinearLayout activityProfileMyAccountLoggedInLayout, @NonNull Button activityProfileMyAccountLoggedOutButton, @NonNull EmojiTextView activityProfileMyAccountLoggedOutEmoji, @NonNull LinearLayout activityProfileMyAccountLoggedOutLayout) {
        this.rootView = rootView;
        this.header = header;
        this.activityProfileMyAccountLoggedInLayout = activityProfileMyAccountLoggedInLayout;
        this.loggedOutButton = activityProfileMyAccountLoggedOutButton;
        this.activityProfileMyAccountLoggedOutEmoji = activityProfileMyAccountLoggedOutEmoji;
        this.loggedOutLayout = activityProfileMyAccountLoggedOutLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityProfileMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityProfileMyAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToRoot false yields layout params for the root and
        // returns the root itself. The following attach step requires a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_profile_my_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityProfileMyAccountBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order header, logged-in layout, logged-out button, emoji, logged-out
        // layout. id is reassigned each time, so if the header is present but the emoji view is
        // missing, id holds the emoji id when the block exits.
        missingId: {
            id = R.id.activity_profile_my_account_header;
            HeaderCustomView header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.activity_profile_my_account_logged_in_layout;
            LinearLayout activityProfileMyAccountLoggedInLayout = rootView.findViewById(id);
            if (activityProfileMyAccountLoggedInLayout == null) {
                break missingId;
            }

            id = R.id.activity_profile_my_account_logged_out_button;
            Button activityProfileMyAccountLoggedOutButton = rootView.findViewById(id);
            if (activityProfileMyAccountLoggedOutButton == null) {
                break missingId;
            }

            id = R.id.activity_profile_my_account_logged_out_emoji;
            EmojiTextView activityProfileMyAccountLoggedOutEmoji = rootView.findViewById(id);
            if (activityProfileMyAccountLoggedOutEmoji == null) {
                break missingId;
            }

            id = R.id.activity_profile_my_account_logged_out_layout;
            LinearLayout activityProfileMyAccountLoggedOutLayout = rootView.findViewById(id);
            if (activityProfileMyAccountLoggedOutLayout == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout,
            // even when all five children were found.
            return new ActivityProfileMyAccountBinding((ConstraintLayout) rootView, header, activityProfileMyAccountLoggedInLayout, activityProfileMyAccountLoggedOutButton, activityProfileMyAccountLoggedOutEmoji, activityProfileMyAccountLoggedOutLayout);
        }
        // Reached only through a break. The id of the first absent view is converted to its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
