/*
 * Binds fragment_base_home, a NestedScrollView root holding content and color layouts, a fragment
 * container frame, a recycler view, an included home header and a quick-log title. bind checks the
 * six ids in order. For the header it builds a nested LayoutHomeHeaderBinding, which runs its own
 * five-view check. The constructor keeps the content and color layouts, the recycler and the
 * header binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

/**
 * ViewBinding implementation for fragment_base_home.xml
 */
public final class FragmentBaseHomeBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final LinearLayout mainBaseColor;

    @NonNull
    public final RecyclerView recyclerview;

    /**
     * Built by LayoutHomeHeaderBinding.bind. The header's dot, arrow containers and texts are
     * reached through this nested object.
     */
    @NonNull
    public final LayoutHomeHeaderBinding header;

    /**
     * The fragment container frame and the quick-log title are verified by bind but not stored.
     */
    private FragmentBaseHomeBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout fragmentBaseHomeContainerContent, @NonNull FrameLayout fragmentBaseHomeContainerFragment, @NonNull LinearLayout fragmentBaseHomeMainBaseColor, @NonNull RecyclerView fragmentBaseHomeRecyclerview, @NonNull LayoutHomeHeaderBinding layoutHomeHeader, @NonNull TextView quickLogTitle) {
        this.rootView = rootView;
        this.content = fragmentBaseHomeContainerContent;
        this.mainBaseColor = fragmentBaseHomeMainBaseColor;
        this.recyclerview = fragmentBaseHomeRecyclerview;
        this.header = layoutHomeHeader;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBaseHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent and attachToRoot false provides layout params and returns the
        // scroll-view root. Attaching happens below and requires a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_base_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBaseHomeBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before every lookup, so a break reports the first missing view. For
        // example, with content and fragment container present but the color layout absent, the
        // message names the color layout's id.
        missingId: {
            id = R.id.fragment_base_home_container_content;
            LinearLayout fragmentBaseHomeContainerContent = rootView.findViewById(id);
            if (fragmentBaseHomeContainerContent == null) {
                break missingId;
            }

            id = R.id.fragment_base_home_container_fragment;
            FrameLayout fragmentBaseHomeContainerFragment = rootView.findViewById(id);
            if (fragmentBaseHomeContainerFragment == null) {
                break missingId;
            }

            id = R.id.fragment_base_home_main_base_color;
            LinearLayout fragmentBaseHomeMainBaseColor = rootView.findViewById(id);
            if (fragmentBaseHomeMainBaseColor == null) {
                break missingId;
            }

            id = R.id.fragment_base_home_recyclerview;
            RecyclerView fragmentBaseHomeRecyclerview = rootView.findViewById(id);
            if (fragmentBaseHomeRecyclerview == null) {
                break missingId;
            }

            id = R.id.layout_home_header;
            View layoutHomeHeader = rootView.findViewById(id);
            if (layoutHomeHeader == null) {
                break missingId;
            }
            // This runs before the quick-log lookup. A header missing one of its own views
            // therefore fails inside LayoutHomeHeaderBinding.bind with that inner view's id, even
            // if quickLogTitle is also absent. That call also casts the header view to
            // ConstraintLayout.
            LayoutHomeHeaderBinding binding_header = LayoutHomeHeaderBinding.bind(layoutHomeHeader);

            // A camel-case id, unlike the prefixed ones. It must match the layout exactly, or bind
            // throws here.
            id = R.id.quickLogTitle;
            TextView quickLogTitle = rootView.findViewById(id);
            if (quickLogTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the fragment's root is not a NestedScrollView.
            return new FragmentBaseHomeBinding((NestedScrollView) rootView, fragmentBaseHomeContainerContent, fragmentBaseHomeContainerFragment, fragmentBaseHomeMainBaseColor, fragmentBaseHomeRecyclerview, binding_header, quickLogTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
