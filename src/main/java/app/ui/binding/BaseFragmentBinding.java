/*
 * Wraps a layout with two FrameLayout slots, an action bar and a content frame, under a
 * ConstraintLayout root. This class offers only the three-argument inflate, so callers always
 * choose the parent and the attach flag. bind checks both frames before building the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class BaseFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentActionBar;

  @NonNull
  public final FrameLayout fragmentFrame;

  /**
   * The parameters actionBar and frame map to the fields fragmentActionBar and fragmentFrame.
   */
  private BaseFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout actionBar,
      @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.fragmentActionBar = actionBar;
    this.fragmentFrame = frame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, not the parent, which
    // bind needs.
    View root = inflater.inflate(R.layout.base_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // findViewById searches rootView and its whole subtree, so the two frames may sit at any depth
    // below the root.
    missingId: {
      id = R.id.fragment_action_bar;
      FrameLayout actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.fragment_frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      return new BaseFragmentBinding((ConstraintLayout) rootView, actionBar, frame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
