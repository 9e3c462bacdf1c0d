/*
 * Binds layout_edit_emoji_recycler, a ConstraintLayout root with a delete button, an emoji
 * container, an emoji text view and a name text. bind checks all four in order and fails on the
 * first that is absent. The constructor keeps the button, the emoji text and the name as fields.
 * inflate takes the parent and attach flag explicitly; with attach false the parent only supplies
 * layout params and the root is returned unattached.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

/**
 * ViewBinding implementation for layout_edit_emoji_recycler.xml
 */
public final class EditEmojiRecyclerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button deleteButton;

    @NonNull
    public final EmojiTextView emojiText;

    @NonNull
    public final TextView nameText;

    /**
     * The emoji container is verified but not stored; it can still be found from getRoot.
     */
    private EditEmojiRecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull Button layoutEditEmojiRecyclerBtDelete, @NonNull ConstraintLayout layoutEditEmojiRecyclerContainerEmoji, @NonNull EmojiTextView layoutEditEmojiRecyclerEmoji, @NonNull TextView layoutEditEmojiRecyclerTextName) {
        this.rootView = rootView;
        this.deleteButton = layoutEditEmojiRecyclerBtDelete;
        this.emojiText = layoutEditEmojiRecyclerEmoji;
        this.nameText = layoutEditEmojiRecyclerTextName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditEmojiRecyclerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return this layout's root instead of the parent. The
        // manual addView below runs only when asked and then needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_edit_emoji_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditEmojiRecyclerBinding bind(@NonNull View rootView) {
        int id;
        // The order is delete button, container, emoji, name, with id updated before each lookup.
        // For example, if the button and container exist but the emoji view does not, the message
        // names the emoji id.
        missingId: {
            id = R.id.layout_edit_emoji_recycler_bt_delete;
            Button layoutEditEmojiRecyclerBtDelete = rootView.findViewById(id);
            if (layoutEditEmojiRecyclerBtDelete == null) {
                break missingId;
            }

            // A missing container still aborts binding, even though no field keeps it.
            id = R.id.layout_edit_emoji_recycler_container_emoji;
            ConstraintLayout layoutEditEmojiRecyclerContainerEmoji = rootView.findViewById(id);
            if (layoutEditEmojiRecyclerContainerEmoji == null) {
                break missingId;
            }

            id = R.id.layout_edit_emoji_recycler_emoji;
            EmojiTextView layoutEditEmojiRecyclerEmoji = rootView.findViewById(id);
            if (layoutEditEmojiRecyclerEmoji == null) {
                break missingId;
            }

            id = R.id.layout_edit_emoji_recycler_text_name;
            TextView layoutEditEmojiRecyclerTextName = rootView.findViewById(id);
            if (layoutEditEmojiRecyclerTextName == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the row's root is not a ConstraintLayout.
            return new EditEmojiRecyclerBinding((ConstraintLayout) rootView, layoutEditEmojiRecyclerBtDelete,
                    layoutEditEmojiRecyclerContainerEmoji, layoutEditEmojiRecyclerEmoji,
                    layoutEditEmojiRecyclerTextName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
