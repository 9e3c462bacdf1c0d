/*
 * Binds custom_view_text_underline into an existing parent. inflate adds the layout's views
 * directly to the given ViewGroup and then binds against that parent, so the binding's root is the
 * caller's view, not a root taken from the layout. bind only needs the line view and the text view
 * to be findable beneath the view it receives.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

import java.util.Objects;

/**
 * ViewBinding implementation for custom_view_text_underline.xml
 */
public final class CustomViewTextUnderlineBinding implements ViewBinding {
    /**
     * Typed as plain View because it is whatever view bind was given; after inflate it is the
     * parent passed in.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final View underlineLine;

    @NonNull
    public final TextView underlineText;

    private CustomViewTextUnderlineBinding(@NonNull View rootView, @NonNull View underlineLine, @NonNull TextView underlineText) {
        this.rootView = rootView;
        this.underlineLine = underlineLine;
        this.underlineText = underlineText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomViewTextUnderlineBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is mandatory because the layout is inflated straight into it. A null fails
        // here with a message naming parent.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the inflated views to the non-null parent, so the
        // layout's children become the parent's children.
        inflater.inflate(R.layout.custom_view_text_underline, parent);
        // Binding the parent, rather than a separate layout root, lets findViewById see the newly
        // added children.
        return bind(parent);
    }

    @NonNull
    public static CustomViewTextUnderlineBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.custom_view_text_underline_line;
            View underlineLine = rootView.findViewById(id);
            if (underlineLine == null) {
                break missingId;
            }

            id = R.id.custom_view_text_underline_text;
            TextView underlineText = rootView.findViewById(id);
            if (underlineText == null) {
                break missingId;
            }

            // No cast is applied, so any View type is accepted as the root.
            return new CustomViewTextUnderlineBinding(rootView, underlineLine, underlineText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
