/*
 * Wraps a layout whose root is itself the question TextView; bind does no lookup, only a cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

/**
 * ViewBinding implementation for layout_faq_question.xml: one question shown as a text link.
 */
public final class LayoutFaqQuestionBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * The question is the root itself.
     */
    @NonNull
    public final TextView question;

    private LayoutFaqQuestionBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
        // Both fields hold the same view, so setting the question's text changes the root.
        this.question = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFaqQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching by hand keeps inflate returning the TextView root, not parent.
        View root = inflater.inflate(R.layout.layout_faq_question, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFaqQuestionBinding bind(@NonNull View rootView) {
        // A root that is not a TextView fails here with ClassCastException rather than the
        // missing-view NullPointerException the other bindings throw.
        return new LayoutFaqQuestionBinding((TextView) rootView);
    }
}
