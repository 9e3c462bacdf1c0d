package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

/**
 * Views of the emoji editing screen, including an included small header.
 */
public final class ActivityEditEmojiBinding implements ViewBinding {
  private final LinearLayout rootView;

  /** Recycler with the emoji list. */
  public final RecyclerView emojiRecycler;

  /** Header shown in activity screen. */
  public final LayoutHeaderSmallBinding headerSmall;

  /**
   * The header is held as its own binding so its child views are reached through it.
   */
  private ActivityEditEmojiBinding(LinearLayout rootView, RecyclerView emojiRecycler,
      LayoutHeaderSmallBinding headerSmall) {
    this.rootView = rootView;
    this.emojiRecycler = emojiRecycler;
    this.headerSmall = headerSmall;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Inflates and binds a new root {@link View} and all its descendants. */
  public static ActivityEditEmojiBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /** Inflates, binds, and attaches to parent if {@code attachToParent} is true. */
  public static ActivityEditEmojiBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching; attachment happens below only when requested, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an existing root {@link View}, instead of inflating a new one. */
  public static ActivityEditEmojiBinding bind(View rootView) {
    int id;
    missingId: {
      RecyclerView emojiRecycler = rootView.findViewById(R.id.activity_edit_emoji_recycler);
      if (emojiRecycler == null) {
        id = R.id.activity_edit_emoji_recycler;
        break missingId;
      }
      // The included header is found by its own root ID, then bound separately.
      View headerSmall = rootView.findViewById(R.id.layout_header_small);
      if (headerSmall == null) {
        id = R.id.layout_header_small;
        break missingId;
      }
      // A header missing one of its own views makes this nested bind throw its own exception.
      LayoutHeaderSmallBinding binding_headerSmall = LayoutHeaderSmallBinding.bind(headerSmall);
      return new ActivityEditEmojiBinding((LinearLayout) rootView, emojiRecycler, binding_headerSmall);
    }
    // Only reached for the recycler or header root being absent; failures inside the header come
    // from its own bind.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
