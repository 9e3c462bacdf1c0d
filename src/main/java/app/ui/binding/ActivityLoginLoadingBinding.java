/*
 * Wraps the activity_login_loading layout. Both inflate overloads build the view tree and hand it
 * to bind. bind checks that the dots animation view and the title text exist, then keeps only the
 * root ConstraintLayout. No child view gets a field, so callers reach the screen only through
 * getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.spotontracker.R;

/**
 * ViewBinding implementation for activity_login_loading.xml
 */
public final class ActivityLoginLoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only rootView is kept; bind looks up the child references solely to confirm the layout is
     * complete before construction.
     */
    private ActivityLoginLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView activityLoginLoadingLottieDots, @NonNull TextView activityLoginLoadingLottieTitle, @NonNull ConstraintLayout activityLoginLoadingConstainerLottie) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attachToRoot false lets LayoutInflater build the
        // root's layout params from the parent while still returning the inflated root rather than
        // the parent. Attaching, when requested, happens by hand on the next lines.
        View root = inflater.inflate(R.layout.activity_login_loading, parent, false);
        if (attachToParent) {
            // A parent must be supplied whenever attachToParent is true, because addView is called
            // on it here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginLoadingBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so a break out of this labeled block leaves id
        // naming the first view not found. For example, if the dots view exists but the title does
        // not, id holds the title's id and the exception below reports that name.
        missingId: {
            id = R.id.activity_login_loading_lottie_dots;
            LottieAnimationView activityLoginLoadingLottieDots = rootView.findViewById(id);
            if (activityLoginLoadingLottieDots == null) {
                break missingId;
            }

            id = R.id.activity_login_loading_lottie_title;
            TextView activityLoginLoadingLottieTitle = rootView.findViewById(id);
            if (activityLoginLoadingLottieTitle == null) {
                break missingId;
            }

            // The container is the root itself. This cast, like the one passed to the constructor,
            // throws ClassCastException if the layout's root is not a ConstraintLayout.
            ConstraintLayout activityLoginLoadingConstainerLottie = (ConstraintLayout) rootView;

            return new ActivityLoginLoadingBinding((ConstraintLayout) rootView, activityLoginLoadingLottieDots, activityLoginLoadingLottieTitle, activityLoginLoadingConstainerLottie);
        }
        // Reached only through a break. The numeric id is turned into its full resource name so
        // the message says which view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
