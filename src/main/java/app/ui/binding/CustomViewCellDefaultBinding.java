/*
 * Binds the views of the default cell layout: an arrow, two divider lines, left and right
 * containers, main and sub texts, a switch and a link text view. inflate merges the layout into a
 * parent supplied by the caller and binds that parent. The binding's root is therefore the parent,
 * not a view from the layout. bind checks nine ids in order and throws on the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.TextUnderlineCustomView;
import com.spotontracker.R;

import java.util.Objects;

public final class CustomViewCellDefaultBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is whatever parent inflate received, and bind performs
     * no cast on it.
     */
    private final View rootView;
    public final ImageView arrow;
    public final View bottomLine;
    public final ConstraintLayout containerLeft;
    public final ConstraintLayout containerRight;
    public final TextView subText;
    public final Switch toggleSwitch;
    public final TextView text;
    public final TextUnderlineCustomView textLink;
    public final View topLine;

    private CustomViewCellDefaultBinding(View rootView, ImageView arrow, View bottomLine, ConstraintLayout containerLeft, ConstraintLayout containerRight, TextView subText, Switch toggleSwitch, TextView text, TextUnderlineCustomView textLink, View topLine) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.bottomLine = bottomLine;
        this.containerLeft = containerLeft;
        this.containerRight = containerRight;
        this.subText = subText;
        this.toggleSwitch = toggleSwitch;
        this.text = text;
        this.textLink = textLink;
        this.topLine = topLine;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }

    // Inflates the layout straight into the parent and binds the parent itself.
    public static CustomViewCellDefaultBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Fails with a NullPointerException whose message is parent, before any inflating, because
        // the views are attached to parent and bind then searches it.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the inflated views to parent and returns parent, so
        // its result is not needed here.
        inflater.inflate(R.layout.custom_view_cell_default, parent);
        // Lookups cover every descendant of parent, including any children it held before this
        // call.
        return bind(parent);
    }

    public static CustomViewCellDefaultBinding bind(View rootView) {
        // id always names the latest lookup, so the message at the end reports the first absent
        // view.
        int id = R.id.custom_view_cell_default_arrow;
        ImageView arrow = (ImageView)rootView.findViewById(id);
        if (arrow != null) {
            id = R.id.custom_view_cell_default_bottom_line;
            // The divider lines are looked up as plain View, so any view type with these ids
            // passes.
            View bottomLine = rootView.findViewById(id);
            if (bottomLine != null) {
                id = R.id.custom_view_cell_default_container_left;
                ConstraintLayout containerLeft = (ConstraintLayout)rootView.findViewById(id);
                if (containerLeft != null) {
                    id = R.id.custom_view_cell_default_container_right;
                    ConstraintLayout containerRight = (ConstraintLayout)rootView.findViewById(id);
                    if (containerRight != null) {
                        id = R.id.custom_view_cell_default_sub_text;
                        TextView subText = (TextView)rootView.findViewById(id);
                        if (subText != null) {
                            id = R.id.custom_view_cell_default_switch;
                            Switch toggleSwitch = (Switch)rootView.findViewById(id);
                            if (toggleSwitch != null) {
                                id = R.id.custom_view_cell_default_text;
                                TextView text = (TextView)rootView.findViewById(id);
                                if (text != null) {
                                    id = R.id.custom_view_cell_default_text_link;
                                    TextUnderlineCustomView textLink = (TextUnderlineCustomView)rootView.findViewById(id);
                                    if (textLink != null) {
                                        id = R.id.custom_view_cell_default_top_line;
                                        View topLine = rootView.findViewById(id);
                                        if (topLine != null) {
                                            // All nine views were found; rootView is passed
                                            // without a cast, so any View type works as the root.
                                            return new CustomViewCellDefaultBinding(rootView, arrow, bottomLine, containerLeft, containerRight, subText, toggleSwitch, text, textLink, topLine);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if the switch is missing, id stays at R.id.custom_view_cell_default_switch and
        // the text, link and top line are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
