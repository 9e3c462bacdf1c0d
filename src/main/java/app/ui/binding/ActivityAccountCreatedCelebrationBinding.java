/*
 * Binds the single fireworks animation view of the account-created layout. Either inflate overload
 * builds the layout and passes its root to bind. If the view is absent, bind fails fast with a
 * NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.spotontracker.R;

public final class ActivityAccountCreatedCelebrationBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final LottieAnimationView fireworksAnimation;

    private ActivityAccountCreatedCelebrationBinding(ConstraintLayout rootView, LottieAnimationView fireworksAnimation) {
        this.rootView = rootView;
        this.fireworksAnimation = fireworksAnimation;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and false, so no parent supplies layout parameters and nothing is
     * attached.
     */
    public static ActivityAccountCreatedCelebrationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAccountCreatedCelebrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Because the layout is inflated with attachToRoot false and the root is added afterwards,
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_account_created_celebration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static ActivityAccountCreatedCelebrationBinding bind(View rootView) {
        int id = R.id.activity_account_created_lottie_fireworks;
        LottieAnimationView fireworksAnimation = (LottieAnimationView)rootView.findViewById(id);
        if (fireworksAnimation == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            // The root is cast to ConstraintLayout, so a layout with a different top view type
            // fails here with ClassCastException.
            return new ActivityAccountCreatedCelebrationBinding((ConstraintLayout)rootView, fireworksAnimation);
        }
    }
}
