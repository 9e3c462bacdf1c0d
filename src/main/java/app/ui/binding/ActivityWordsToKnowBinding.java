/*
 * Binds the words-to-know layout, whose root is a NestedScrollView holding a header custom view
 * and a RecyclerView. bind looks both up in order and stops at the first absent one. Both inflate
 * overloads inflate the layout and delegate to bind, so every instance has passed the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.HeaderCustomView;
import com.spotontracker.R;

public final class ActivityWordsToKnowBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final HeaderCustomView header;

  @NonNull
  public final RecyclerView recycler;

  private ActivityWordsToKnowBinding(@NonNull NestedScrollView rootView,
      @NonNull HeaderCustomView header, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.header = header;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordsToKnowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordsToKnowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_words_to_know, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordsToKnowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The header is checked before the recycler, so a layout missing both reports the header id.
    missingId: {
      id = R.id.activity_words_to_know_header;
      HeaderCustomView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.activity_words_to_know_recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView, so the layout's top element must be that type or a
      // ClassCastException results.
      return new ActivityWordsToKnowBinding((NestedScrollView) rootView, header, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
