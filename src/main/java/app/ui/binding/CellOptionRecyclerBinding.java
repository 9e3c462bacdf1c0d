/*
 * Holds typed references to the four child views of the option cell layout, whose root is a
 * LinearLayout. inflate builds the view tree from the layout resource and hands its root to bind.
 * bind looks up each child by id in a fixed order and either returns a binding holding all of them
 * or throws naming the first id it could not find. The fields are final and set once by the
 * private constructor, so a binding always refers to the tree it was made from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class CellOptionRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout border;

  @NonNull
  public final EmojiTextView emoji;

  @NonNull
  public final ImageView iconArrow;

  @NonNull
  public final TextView text;

  private CellOptionRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout border, @NonNull EmojiTextView emoji, @NonNull ImageView iconArrow,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.border = border;
    this.emoji = emoji;
    this.iconArrow = iconArrow;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellOptionRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when a parent is given, so the parent only supplies layout parameters.
    // Attaching happens explicitly below, which keeps the layout's own root, not the parent, as
    // what bind receives.
    View root = inflater.inflate(R.layout.layout_cell_option_recycler, parent, false);
    if (attachToParent) {
      // When attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellOptionRecyclerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the failed lookup. For example, if border is found but emoji is not, id holds the
    // emoji id when the block is left.
    missingId: {
      id = R.id.layout_cell_option_recycler_border;
      ConstraintLayout border = rootView.findViewById(id);
      if (border == null) {
        break missingId;
      }

      id = R.id.layout_cell_option_recycler_emoji;
      EmojiTextView emoji = rootView.findViewById(id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.layout_cell_option_recycler_icon_arrow;
      ImageView iconArrow = rootView.findViewById(id);
      if (iconArrow == null) {
        break missingId;
      }

      id = R.id.layout_cell_option_recycler_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a LinearLayout, even when all
      // four children are found.
      return new CellOptionRecyclerBinding((LinearLayout) rootView, border, emoji, iconArrow, text);
    }
    // getResourceName gives the full package:type/entry name, so the exception message names the
    // exact missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
