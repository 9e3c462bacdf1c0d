/*
 * Holds typed references to the eleven views of the account screen layout, so callers look them up
 * only once. inflate builds the layout from a LayoutInflater and hands its root to bind. bind
 * finds every view by id and builds the instance through the private constructor. bind can also be
 * called on a root that was inflated elsewhere. getRoot returns the ConstraintLayout root the
 * views were found under, and every field is final, so a built instance never changes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.nortanix.android.planned.ui.account.passwordToggle.PasswordToggleInputLayout;
import com.nortanix.android.planned.ui.view.TextUnderlineCustomView;
import com.spotontracker.R;

public final class ActivityAccountBinding implements ViewBinding {
    /**
     * Root view the lookups ran against; it is kept private and exposed through getRoot with
     * ConstraintLayout as its static type.
     */
    private final ConstraintLayout rootView;
    public final LottieAnimationView loadingAnimation;
    public final ConstraintLayout loadingAnimationContainer;
    public final Button button;
    public final TextView caption;
    public final TextView errorMessage;
    public final TextView header;
    public final TextInputEditText inputOne;
    public final PasswordToggleInputLayout inputOneLayout;
    public final TextInputEditText inputTwo;
    public final PasswordToggleInputLayout inputTwoLayout;
    public final TextUnderlineCustomView link;

    /**
     * Private so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private ActivityAccountBinding(ConstraintLayout rootView, LottieAnimationView loadingAnimation, ConstraintLayout loadingAnimationContainer, Button button, TextView caption, TextView errorMessage, TextView header, TextInputEditText inputOne, PasswordToggleInputLayout inputOneLayout, TextInputEditText inputTwo, PasswordToggleInputLayout inputTwoLayout, TextUnderlineCustomView link) {
        this.rootView = rootView;
        this.loadingAnimation = loadingAnimation;
        this.loadingAnimationContainer = loadingAnimationContainer;
        this.button = button;
        this.caption = caption;
        this.errorMessage = errorMessage;
        this.header = header;
        this.inputOne = inputOne;
        this.inputOneLayout = inputOneLayout;
        this.inputTwo = inputTwo;
        this.inputTwoLayout = inputTwoLayout;
        this.link = link;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The layout is always inflated with attachToRoot false, so parent only supplies layout
     * parameters. When attachToParent is true the root is added by hand, so parent must then be
     * non-null or addView throws a NullPointerException.
     */
    public static ActivityAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_account_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ActivityAccountBinding bind(View rootView) {
        // id always holds the id of the lookup just made, so when a check fails the code after the
        // nesting names exactly that view; lookups run in this fixed order and stop at the first
        // missing one.
        int id = R.id.account_loading_animation;
        // findViewById searches rootView and its descendants; the cast throws ClassCastException
        // if the view with this id has another type.
        LottieAnimationView loadingAnimation = (LottieAnimationView)rootView.findViewById(id);
        if (loadingAnimation != null) {
            id = R.id.account_loading_animation_container;
            ConstraintLayout loadingAnimationContainer = (ConstraintLayout)rootView.findViewById(id);
            if (loadingAnimationContainer != null) {
                id = R.id.button;
                Button button = (Button)rootView.findViewById(id);
                if (button != null) {
                    id = R.id.caption;
                    TextView caption = (TextView)rootView.findViewById(id);
                    if (caption != null) {
                        id = R.id.error_message;
                        TextView errorMessage = (TextView)rootView.findViewById(id);
                        if (errorMessage != null) {
                            id = R.id.header;
                            TextView header = (TextView)rootView.findViewById(id);
                            if (header != null) {
                                id = R.id.input_one;
                                TextInputEditText inputOne = (TextInputEditText)rootView.findViewById(id);
                                if (inputOne != null) {
                                    id = R.id.input_one_layout;
                                    PasswordToggleInputLayout inputOneLayout = (PasswordToggleInputLayout)rootView.findViewById(id);
                                    if (inputOneLayout != null) {
                                        id = R.id.input_two;
                                        TextInputEditText inputTwo = (TextInputEditText)rootView.findViewById(id);
                                        if (inputTwo != null) {
                                            id = R.id.input_two_layout;
                                            PasswordToggleInputLayout inputTwoLayout = (PasswordToggleInputLayout)rootView.findViewById(id);
                                            if (inputTwoLayout != null) {
                                                id = R.id.link;
                                                TextUnderlineCustomView link = (TextUnderlineCustomView)rootView.findViewById(id);
                                                if (link != null) {
                                                    // Reached only when all eleven lookups succeed; the
                                                    // root cast requires the layout's top view to be a
                                                    // ConstraintLayout.
                                                    return new ActivityAccountBinding((ConstraintLayout)rootView, loadingAnimation, loadingAnimationContainer, button, caption, errorMessage, header, inputOne, inputOneLayout, inputTwo, inputTwoLayout, link);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if header is missing, the checks fall through with id still set to R.id.header,
        // so the message names header's resource and none of the later ids are tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
