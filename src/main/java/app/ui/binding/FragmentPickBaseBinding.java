/*
 * Binds the pick screen's views under a LinearLayout root: a title, a mark container, a number
 * text and a RecyclerView. inflate builds the layout and passes its root to bind. bind looks up
 * each id in order and fails with a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class FragmentPickBaseBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView title;
    public final RelativeLayout mark;
    public final TextView number;
    public final RecyclerView recyclerView;

    private FragmentPickBaseBinding(LinearLayout rootView, TextView title, RelativeLayout mark, TextView number, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.title = title;
        this.mark = mark;
        this.number = number;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentPickBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here; the root is added to parent only when attachToParent is
        // true, so parent may be null only when that flag is false.
        View root = inflater.inflate(R.layout.fragment_pick_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static FragmentPickBaseBinding bind(View rootView) {
        // The title is checked first, then mark, number and list, and id tracks the current lookup
        // for the error message.
        int id = R.id.fragment_base_pick_base_title;
        TextView title = (TextView)rootView.findViewById(id);
        if (title != null) {
            id = R.id.fragment_pick_base_mark;
            RelativeLayout mark = (RelativeLayout)rootView.findViewById(id);
            if (mark != null) {
                id = R.id.fragment_pick_base_number;
                TextView number = (TextView)rootView.findViewById(id);
                if (number != null) {
                    id = R.id.fragment_pick_base_recyclerview;
                    RecyclerView recyclerView = (RecyclerView)rootView.findViewById(id);
                    if (recyclerView != null) {
                        // The root must be a LinearLayout or this cast throws ClassCastException.
                        return new FragmentPickBaseBinding((LinearLayout)rootView, title, mark, number, recyclerView);
                    }
                }
            }
        }

        // Example: a missing number leaves id at R.id.fragment_pick_base_number, so the list is
        // never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
