/*
 * Binds the mark image and text of a single info-line layout. inflate adds the layout's views into
 * the given parent and binds that parent, so the parent is the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

import java.util.Objects;

public final class CustomViewLineInfoBottomDrawerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView customViewLineInfoBottomDrawerMark;

    @NonNull
    public final TextView customViewLineInfoBottomDrawerText;

    /**
     * Only bind calls this, after both lookups returned non-null.
     */
    private CustomViewLineInfoBottomDrawerBinding(@NonNull View rootView,
                                                  @NonNull ImageView customViewLineInfoBottomDrawerMark,
                                                  @NonNull TextView customViewLineInfoBottomDrawerText) {
        this.rootView = rootView;
        this.customViewLineInfoBottomDrawerMark = customViewLineInfoBottomDrawerMark;
        this.customViewLineInfoBottomDrawerText = customViewLineInfoBottomDrawerText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomViewLineInfoBottomDrawerBinding inflate(@NonNull LayoutInflater inflater,
                                                                @NonNull ViewGroup parent) {
        // Rejects a null parent with a NullPointerException whose message is parent.
        Objects.requireNonNull(parent, "parent");
        // Attaches the inflated views to parent at once, because the two-argument inflate attaches
        // whenever the root is non-null.
        inflater.inflate(R.layout.custom_view_line_info_bottom_drawer, parent);
        return bind(parent);
    }

    @NonNull
    public static CustomViewLineInfoBottomDrawerBinding bind(@NonNull View rootView) {
        int id;
        // If the mark is missing, the text is never looked up and the mark's ID is reported; if
        // only the text is missing, the text's ID is reported.
        missingId:
        {
            id = R.id.custom_view_line_info_bottom_drawer_mark;
            ImageView customViewLineInfoBottomDrawerMark = rootView.findViewById(id);
            if (customViewLineInfoBottomDrawerMark == null) {
                break missingId;
            }

            id = R.id.custom_view_line_info_bottom_drawer_text;
            TextView customViewLineInfoBottomDrawerText = rootView.findViewById(id);
            if (customViewLineInfoBottomDrawerText == null) {
                break missingId;
            }

            return new CustomViewLineInfoBottomDrawerBinding(rootView, customViewLineInfoBottomDrawerMark,
                    customViewLineInfoBottomDrawerText);
        }
        // Builds the name for the message from the ID that the failing lookup left in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
