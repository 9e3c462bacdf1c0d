/*
 * Binds activity_onboarding_hello, whose ConstraintLayout root must hold two buttons and four text
 * views. bind finds all six in a fixed order and fails on the first absent one. The constructor
 * then keeps the two buttons, the terms text and the sign-in text as public fields. Both inflate
 * overloads create the tree from the layout and always finish in bind.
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

/**
 * ViewBinding implementation for activity_onboarding_hello.xml
 */
public final class ActivityOnboardingHelloBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button existingUserButton;

    @NonNull
    public final Button newUserButton;

    @NonNull
    public final TextView termsText;

    @NonNull
    public final TextView signInText;

    /**
     * The info and hello text views are verified by bind but get no fields; they stay reachable
     * only through getRoot.
     */
    private ActivityOnboardingHelloBinding(@NonNull ConstraintLayout rootView, @NonNull Button activityOnboardingExistingUser, @NonNull TextView activityOnboardingHelloInfo, @NonNull TextView activityOnboardingHelloHello, @NonNull Button activityOnboardingNewUser, @NonNull TextView activityOnboardingTerms, @NonNull TextView signin) {
        this.rootView = rootView;
        this.existingUserButton = activityOnboardingExistingUser;
        this.newUserButton = activityOnboardingNewUser;
        this.termsText = activityOnboardingTerms;
        this.signInText = signin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOnboardingHelloBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOnboardingHelloBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attachToRoot false supplies the root's layout params
        // and returns the root rather than the parent. Attaching happens on the next lines and
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_onboarding_hello, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOnboardingHelloBinding bind(@NonNull View rootView) {
        int id;
        // Views are checked in this order: existing user, info, hello text, new user, terms,
        // signin. id is reassigned before each lookup. For example, if both the terms view and
        // signin are absent, the message names only the terms id, because the break happens there
        // first.
        missingId: {
            id = R.id.activity_onboarding_existing_user;
            Button activityOnboardingExistingUser = rootView.findViewById(id);
            if (activityOnboardingExistingUser == null) {
                break missingId;
            }

            id = R.id.activity_onboarding_hello_info;
            TextView activityOnboardingHelloInfo = rootView.findViewById(id);
            if (activityOnboardingHelloInfo == null) {
                break missingId;
            }

            id = R.id.activity_onboarding_hello_text_hello;
            TextView activityOnboardingHelloHello = rootView.findViewById(id);
            if (activityOnboardingHelloHello == null) {
                break missingId;
            }

            id = R.id.activity_onboarding_new_user;
            Button activityOnboardingNewUser = rootView.findViewById(id);
            if (activityOnboardingNewUser == null) {
                break missingId;
            }

            id = R.id.activity_onboarding_terms;
            TextView activityOnboardingTerms = rootView.findViewById(id);
            if (activityOnboardingTerms == null) {
                break missingId;
            }

            // This id lacks the activity_onboarding prefix the others share, so it must match the
            // layout exactly as written here. A rename on either side makes bind throw.
            id = R.id.signin;
            TextView signin = rootView.findViewById(id);
            if (signin == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new ActivityOnboardingHelloBinding((ConstraintLayout) rootView, activityOnboardingExistingUser, activityOnboardingHelloInfo, activityOnboardingHelloHello, activityOnboardingNewUser, activityOnboardingTerms, signin);
        }
        // Reached only via break. The last assigned id is turned into its resource name so the
        // failure points at the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
