/*
 * Holds the views of an inflated activity_layout tree. inflate builds the tree and always hands
 * its root to bind. bind finds the required nav_host_fragment container and throws
 * NullPointerException naming the resource when it is absent. The root FrameLayout is both getRoot
 * and navHostFrame.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

/**
 * ViewBinding implementation for activity_layout.xml: the frame of a navigation host activity,
 * holding the NavHostFragment's container.
 */
public final class ActivityLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout navHostFrame;

    @NonNull
    public final FragmentContainerView navHostFragment;

    private ActivityLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout navHostFrame,
            @NonNull FragmentContainerView navHostFragment) {
        this.rootView = rootView;
        this.navHostFrame = navHostFrame;
        this.navHostFragment = navHostFragment;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no LayoutParams until the caller adds
        // the view somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes inflate return the layout's root rather than parent,
        // which bind needs, while parent still supplies its LayoutParams; a true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLayoutBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block with id still set to the id it looked
        // for, so the throw below names it.
        missingId: {
            id = R.id.nav_host_fragment;
            FragmentContainerView navHostFragment = rootView.findViewById(id);
            if (navHostFragment == null) {
                break missingId;
            }

            // The frame is the root itself, so the cast fails if the root is not a FrameLayout.
            FrameLayout navHostFrame = (FrameLayout) rootView;

            return new ActivityLayoutBinding((FrameLayout) rootView, navHostFrame, navHostFragment);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
