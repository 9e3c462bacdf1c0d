/*
 * Binds the layout_missed_pager_adapter layout: two buttons, an emoji text view, info and title
 * text views, and two underline custom views under a ConstraintLayout root. bind checks all seven
 * in order and exposes each one as a public final field. Both inflate paths funnel into bind, so a
 * built instance always has every field set.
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

import com.nortanix.android.planned.ui.view.TextUnderlineCustomView;
import com.spotontracker.R;

public final class MissedPagerAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final EmojiTextView emoji;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextUnderlineCustomView underline;

  @NonNull
  public final TextUnderlineCustomView underline2;

  /**
   * The children come in same-typed pairs: button1 and button2, info and title, underline and
   * underline2. A swap within a pair in bind compiles and silently crosses the fields.
   */
  private MissedPagerAdapterBinding(@NonNull ConstraintLayout rootView, @NonNull Button button1,
      @NonNull Button button2, @NonNull EmojiTextView emoji, @NonNull TextView info,
      @NonNull TextView title, @NonNull TextUnderlineCustomView underline,
      @NonNull TextUnderlineCustomView underline2) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.emoji = emoji;
    this.info = info;
    this.title = title;
    this.underline = underline;
    this.underline2 = underline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissedPagerAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is layout_missed_pager_adapter, which has a different name from this
    // class. With attach set to false the root itself is returned.
    View root = inflater.inflate(R.layout.layout_missed_pager_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissedPagerAdapterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Seven lookups run in order. If only underline_2 is missing, the first six succeed, and the
    // message names layout_missed_pager_adapter_underline_2.
    missingId: {
      id = R.id.layout_missed_pager_adapter_button_1;
      Button button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.layout_missed_pager_adapter_button_2;
      Button button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.layout_missed_pager_adapter_emoji;
      EmojiTextView emoji = rootView.findViewById(id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.layout_missed_pager_adapter_info;
      TextView info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.layout_missed_pager_adapter_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.layout_missed_pager_adapter_underline;
      TextUnderlineCustomView underline = rootView.findViewById(id);
      if (underline == null) {
        break missingId;
      }

      id = R.id.layout_missed_pager_adapter_underline_2;
      TextUnderlineCustomView underline2 = rootView.findViewById(id);
      if (underline2 == null) {
        break missingId;
      }

      // The arguments follow the constructor order, root first, then the seven children in lookup
      // order.
      return new MissedPagerAdapterBinding((ConstraintLayout) rootView, button1, button2, emoji,
          info, title, underline, underline2);
    }
    // This is reached only through a break, with id holding the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
