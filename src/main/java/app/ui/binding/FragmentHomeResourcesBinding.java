/*
 * Binds the resources card layout: an image, a read-more underline custom view, and subtitle and
 * title text views under a ConstraintLayout root. bind looks up all four in order, and the
 * instance keeps each one as a public final field. Both inflate paths end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.TextUnderlineCustomView;
import com.spotontracker.R;

public final class FragmentHomeResourcesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextUnderlineCustomView readMore;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  private FragmentHomeResourcesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView image, @NonNull TextUnderlineCustomView readMore,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.image = image;
    this.readMore = readMore;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeResourcesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the layout root, so bind receives that root
    // even when a parent is given.
    View root = inflater.inflate(R.layout.fragment_home_resources, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeResourcesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // findViewById is generic, so each result is cast to the declared type at assignment. An id on
    // a view of another class throws ClassCastException there, not the missing-view error.
    missingId: {
      id = R.id.fragment_home_resources_image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.fragment_home_resources_read_more;
      TextUnderlineCustomView readMore = rootView.findViewById(id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.fragment_home_resources_text_subtitle;
      AppCompatTextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.fragment_home_resources_text_title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // subtitle and title are both AppCompatTextView, so swapping them here or in the constructor
      // would compile but cross the fields.
      return new FragmentHomeResourcesBinding((ConstraintLayout) rootView, image, readMore,
          subtitle, title);
    }
    // This is reached only by breaking out of the block, with id holding the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
