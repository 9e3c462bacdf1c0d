/*
 * Binds the pill info screen, a ConstraintLayout holding a title, a subtitle, yes and no buttons
 * in a container, and a RecyclerView. inflate builds the layout and hands its root to bind. bind
 * looks up six ids in order and builds the binding only when every one is found. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class FragmentPillInfoBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button noButton;
    public final Button yesButton;
    public final RecyclerView recyclerView;
    public final TextView subtitle;

    /**
     * Only reachable through bind, after all six lookups have succeeded.
     */
    private FragmentPillInfoBinding(ConstraintLayout rootView, TextView title, Button noButton, Button yesButton, LinearLayout containerButtons, RecyclerView recyclerView, TextView subtitle) {
        this.rootView = rootView;
        this.noButton = noButton;
        this.yesButton = yesButton;
        this.recyclerView = recyclerView;
        this.subtitle = subtitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static FragmentPillInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; parent must be non-null when attachToParent is true, because
        // the root is then added to it.
        View root = inflater.inflate(R.layout.fragment_pill_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static FragmentPillInfoBinding bind(View rootView) {
        // The first lookup uses R.id.fragment_onboarding_pill_info_title, which the layout must
        // carry; id is updated before each later lookup so failures name the right view.
        int id = R.id.fragment_onboarding_pill_info_title;
        TextView title = (TextView)rootView.findViewById(id);
        if (title != null) {
            id = R.id.fragment_pill_info_bt_no;
            Button noButton = (Button)rootView.findViewById(id);
            if (noButton != null) {
                id = R.id.fragment_pill_info_bt_yes;
                Button yesButton = (Button)rootView.findViewById(id);
                if (yesButton != null) {
                    id = R.id.fragment_pill_info_container_buttons;
                    LinearLayout containerButtons = (LinearLayout)rootView.findViewById(id);
                    if (containerButtons != null) {
                        id = R.id.fragment_pill_info_recyclerview;
                        RecyclerView recyclerView = (RecyclerView)rootView.findViewById(id);
                        if (recyclerView != null) {
                            id = R.id.fragment_pill_info_subtitle;
                            TextView subtitle = (TextView)rootView.findViewById(id);
                            if (subtitle != null) {
                                // The root cast requires a ConstraintLayout as the top view,
                                // otherwise ClassCastException is thrown.
                                return new FragmentPillInfoBinding((ConstraintLayout)rootView, title, noButton, yesButton, containerButtons, recyclerView, subtitle);
                            }
                        }
                    }
                }
            }
        }

        // Example: a missing subtitle, the last lookup, fails only after the five earlier views
        // were found, and the message names the subtitle id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
