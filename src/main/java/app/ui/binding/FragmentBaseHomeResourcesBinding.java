/*
 * Binds fragment_base_home_resources, a NestedScrollView root with a content layout, a resources
 * layout and a recycler view. bind looks the three up in that order and throws on the first one
 * missing. All three become public fields under short names. inflate builds the tree from the
 * layout and always finishes in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

/**
 * ViewBinding implementation for fragment_base_home_resources.xml
 */
public final class FragmentBaseHomeResourcesBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Stored from the fragment_base_resources_container_content id. The field names differ from
     * the layout ids, so searching the layout by field name will not find them.
     */
    @NonNull
    public final LinearLayout content;

    @NonNull
    public final LinearLayout resourcesLayout;

    @NonNull
    public final RecyclerView recycler;

    /**
     * Each of the three looked-up views goes straight into a field; none is dropped.
     */
    private FragmentBaseHomeResourcesBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout fragmentBaseResourcesContainerContent, @NonNull LinearLayout fragmentBaseResourcesLayout, @NonNull RecyclerView fragmentBaseResourcesRecycler) {
        this.rootView = rootView;
        this.content = fragmentBaseResourcesContainerContent;
        this.resourcesLayout = fragmentBaseResourcesLayout;
        this.recycler = fragmentBaseResourcesRecycler;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBaseHomeResourcesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false gives the root layout params from the parent while returning the root
        // itself. Adding it to the parent happens only on request and then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_base_home_resources, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBaseHomeResourcesBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress. If content and layout are found but the recycler is
        // not, id holds the recycler's id when the block is left.
        missingId: {
            id = R.id.fragment_base_resources_container_content;
            LinearLayout fragmentBaseResourcesContainerContent = rootView.findViewById(id);
            if (fragmentBaseResourcesContainerContent == null) {
                break missingId;
            }

            id = R.id.fragment_base_resources_layout;
            LinearLayout fragmentBaseResourcesLayout = rootView.findViewById(id);
            if (fragmentBaseResourcesLayout == null) {
                break missingId;
            }

            id = R.id.fragment_base_resources_recycler;
            RecyclerView fragmentBaseResourcesRecycler = rootView.findViewById(id);
            if (fragmentBaseResourcesRecycler == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a NestedScrollView.
            return new FragmentBaseHomeResourcesBinding((NestedScrollView) rootView,
                    fragmentBaseResourcesContainerContent, fragmentBaseResourcesLayout, fragmentBaseResourcesRecycler);
        }
        // Reached only through a break. The id is turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
