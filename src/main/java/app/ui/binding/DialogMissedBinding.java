/*
 * Binds dialog_missed, a ConstraintLayout root holding one custom view pager. inflate builds the
 * tree, and bind confirms the pager exists before exposing it as viewPager. There is no
 * single-argument inflate, so callers always pass a parent, possibly null, and the attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.ViewPagerCustom;
import com.spotontracker.R;

/**
 * ViewBinding implementation for dialog_missed.xml
 */
public final class DialogMissedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ViewPagerCustom viewPager;

    private DialogMissedBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPagerCustom dialogMissedViewPager) {
        this.rootView = rootView;
        this.viewPager = dialogMissedViewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMissedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attachToRoot false gives the root layout params from
        // it and returns the root. Attaching is then manual and needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_missed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMissedBinding bind(@NonNull View rootView) {
        int id;
        // With only one lookup, any break here means the pager id was missing.
        missingId: {
            id = R.id.dialog_missed_view_pager;
            ViewPagerCustom dialogMissedViewPager = rootView.findViewById(id);
            if (dialogMissedViewPager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the dialog layout's root is not a
            // ConstraintLayout.
            return new DialogMissedBinding((ConstraintLayout) rootView, dialogMissedViewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
