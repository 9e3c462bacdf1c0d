/*
 * Binds the three indicator views of the indicator layout as plain View references. inflate merges
 * the layout into a caller-supplied parent and binds that parent, so getRoot returns the caller's
 * ViewGroup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

import java.util.Objects;

public final class CustomViewIndicatorBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    /**
     * Fields, constructor parameters and lookups all run in the order one, three, two. So a
     * missing indicator two is reported only after one and three were found.
     */
    @NonNull
    public final View customViewIndicatorOne;

    @NonNull
    public final View customViewIndicatorThree;

    @NonNull
    public final View customViewIndicatorTwo;

    private CustomViewIndicatorBinding(@NonNull View rootView,
                                       @NonNull View customViewIndicatorOne,
                                       @NonNull View customViewIndicatorThree,
                                       @NonNull View customViewIndicatorTwo) {
        this.rootView = rootView;
        this.customViewIndicatorOne = customViewIndicatorOne;
        this.customViewIndicatorThree = customViewIndicatorThree;
        this.customViewIndicatorTwo = customViewIndicatorTwo;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomViewIndicatorBinding inflate(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        // A null parent throws here with the message parent, before anything is inflated.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root and no flag, inflate attaches the new views to parent right away.
        inflater.inflate(R.layout.custom_view_indicator, parent);
        return bind(parent);
    }

    @NonNull
    public static CustomViewIndicatorBinding bind(@NonNull View rootView) {
        int id;
        // On the first failed lookup, control jumps past the constructor to the throw, carrying
        // that view's ID in id.
        missingId:
        {
            id = R.id.custom_view_indicator_one;
            View customViewIndicatorOne = rootView.findViewById(id);
            if (customViewIndicatorOne == null) {
                break missingId;
            }

            id = R.id.custom_view_indicator_three;
            View customViewIndicatorThree = rootView.findViewById(id);
            if (customViewIndicatorThree == null) {
                break missingId;
            }

            id = R.id.custom_view_indicator_two;
            View customViewIndicatorTwo = rootView.findViewById(id);
            if (customViewIndicatorTwo == null) {
                break missingId;
            }

            return new CustomViewIndicatorBinding(rootView, customViewIndicatorOne,
                    customViewIndicatorThree, customViewIndicatorTwo);
        }
        // getResourceName yields the package-qualified name used in the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
