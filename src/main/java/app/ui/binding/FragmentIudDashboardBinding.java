/*
 * Binds the Iud dashboard layout: an action button, a RecyclerView, a title text view and a
 * progress bar under a ConstraintLayout root. bind checks all four in order and throws with the
 * first missing view's resource name. Both inflate overloads delegate to it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class FragmentIudDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressBar progress;

  private FragmentIudDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionButton, @NonNull RecyclerView recycler, @NonNull TextView title,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.recycler = recycler;
    this.title = title;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIudDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the root, which bind needs; attaching follows separately
    // when requested.
    View root = inflater.inflate(R.layout.fragment_iud_dashboard, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIudDashboardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iud_dashboard_action_button;
      Button actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.iud_dashboard_recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.iud_dashboard_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The progress id has no layout prefix, but the lookup is confined to this root's subtree.
      // The same id used elsewhere does not affect it.
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The argument order must match the constructor: root, actionButton, recycler, title,
      // progress.
      return new FragmentIudDashboardBinding((ConstraintLayout) rootView, actionButton, recycler,
          title, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
