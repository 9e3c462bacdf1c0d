/*
 * Binds a header row with a ConstraintLayout root, an underlined link view and a title. inflate
 * inflates the layout and calls bind. bind finds the link first and then the title, throwing for
 * the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.TextUnderlineCustomView;
import com.spotontracker.R;

public final class LayoutHowAreYouFeelingHeaderAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind assigns the found view to TextUnderlineCustomView, so the view with this ID must be of
   * that class.
   */
  @NonNull
  public final TextUnderlineCustomView link;

  @NonNull
  public final TextView title;

  private LayoutHowAreYouFeelingHeaderAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextUnderlineCustomView link, @NonNull TextView title) {
    this.rootView = rootView;
    this.link = link;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHowAreYouFeelingHeaderAdapterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the root only borrows the parent's layout params. The addView
    // below attaches it when requested.
    View root = inflater.inflate(R.layout.layout_how_are_you_feeling_header_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHowAreYouFeelingHeaderAdapterBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.layout_how_are_you_feeling_header_adapter_link;
      TextUnderlineCustomView link = rootView.findViewById(id);
      if (link == null) {
        break missingId;
      }

      id = R.id.layout_how_are_you_feeling_header_adapter_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new LayoutHowAreYouFeelingHeaderAdapterBinding((ConstraintLayout) rootView, link,
          title);
    }
    // With the link present but the title absent, id holds the title's ID here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
