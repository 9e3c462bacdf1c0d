/*
 * Binds activity_onboarding, whose RelativeLayout root must hold a frame container, an included
 * toolbar and an indicator. bind finds the three in order and wraps the toolbar view in its own
 * LayoutToolbarIconHomeBinding. It exposes that nested binding and the indicator as fields. Both
 * inflate overloads end in bind, so every instance has passed the same presence checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.onboarding.IndicatorCustomView;
import com.spotontracker.R;

/**
 * ViewBinding implementation for activity_onboarding.xml
 */
public final class ActivityOnboardingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A nested binding rather than a raw view, so the toolbar's children are reached through this
     * object's own fields.
     */
    @NonNull
    public final LayoutToolbarIconHomeBinding toolbar;

    @NonNull
    public final IndicatorCustomView indicator;

    /**
     * The frame container is checked by bind but not stored; code needing it has to find it from
     * getRoot.
     */
    private ActivityOnboardingBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout activityOnboardingContainer, @NonNull LayoutToolbarIconHomeBinding activityOnboardingContainerToolbar, @NonNull IndicatorCustomView activityOnboardingIndicator) {
        this.rootView = rootView;
        this.toolbar = activityOnboardingContainerToolbar;
        this.indicator = activityOnboardingIndicator;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root layout params from the parent
        // and returns the root itself. The attach step that follows needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOnboardingBinding bind(@NonNull View rootView) {
        int id;
        // The order of lookups fixes which id is reported. Because id is reassigned before each
        // findViewById, the message names the first missing view among container, toolbar and
        // indicator.
        missingId: {
            id = R.id.activity_onboarding_container;
            FrameLayout activityOnboardingContainer = rootView.findViewById(id);
            if (activityOnboardingContainer == null) {
                break missingId;
            }

            id = R.id.activity_onboarding_container_toolbar;
            View activityOnboardingContainerToolbar = rootView.findViewById(id);
            if (activityOnboardingContainerToolbar == null) {
                break missingId;
            }
            // The toolbar view has already passed the null check before
            // LayoutToolbarIconHomeBinding.bind receives it. Any failure inside that call comes
            // from that class, not from the message at the end of this method.
            LayoutToolbarIconHomeBinding binding_toolbar = LayoutToolbarIconHomeBinding.bind(activityOnboardingContainerToolbar);

            id = R.id.activity_onboarding_indicator;
            IndicatorCustomView activityOnboardingIndicator = rootView.findViewById(id);
            if (activityOnboardingIndicator == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
            return new ActivityOnboardingBinding((RelativeLayout) rootView, activityOnboardingContainer, binding_toolbar, activityOnboardingIndicator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
