/*
 * Binds activity_onboarding_cycle. bind requires the dots animation view and the title text under
 * a ConstraintLayout root, then exposes that root a second time as contentLayout. Both inflate
 * overloads end in bind, so the checks run however the tree was created.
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
 * ViewBinding implementation for activity_onboarding_cycle.xml
 */
public final class ActivityOnboardingCycleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView: bind passes the root, cast to ConstraintLayout, for this
     * parameter. Changes made through contentLayout therefore apply to the whole screen root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * The dots and title views are verified by bind but not stored; only the root is kept, under
     * two names.
     */
    private ActivityOnboardingCycleBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView activityOnboardingCycleLottieDots, @NonNull TextView activityOnboardingCycleLottieTitle, @NonNull ConstraintLayout activityOnboardingCycleContainerLottie) {
        this.rootView = rootView;
        this.contentLayout = activityOnboardingCycleContainerLottie;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOnboardingCycleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOnboardingCycleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToRoot false yields layout params from the parent
        // and returns the new root. Attaching is done by hand below and needs a non-null parent
        // when requested.
        View root = inflater.inflate(R.layout.activity_onboarding_cycle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOnboardingCycleBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it names the first absent view. For
        // example, with the dots present and the title missing, the message below reports the
        // title's id.
        missingId: {
            id = R.id.activity_onboarding_cycle_lottie_dots;
            LottieAnimationView activityOnboardingCycleLottieDots = rootView.findViewById(id);
            if (activityOnboardingCycleLottieDots == null) {
                break missingId;
            }

            id = R.id.activity_onboarding_cycle_lottie_title;
            TextView activityOnboardingCycleLottieTitle = rootView.findViewById(id);
            if (activityOnboardingCycleLottieTitle == null) {
                break missingId;
            }

            // The root is reused as the container. A root of any other type fails here with
            // ClassCastException before the constructor runs.
            ConstraintLayout activityOnboardingCycleContainerLottie = (ConstraintLayout) rootView;

            return new ActivityOnboardingCycleBinding((ConstraintLayout) rootView,
                    activityOnboardingCycleLottieDots, activityOnboardingCycleLottieTitle, activityOnboardingCycleContainerLottie);
        }
        // Reached only through a break. The id becomes its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
