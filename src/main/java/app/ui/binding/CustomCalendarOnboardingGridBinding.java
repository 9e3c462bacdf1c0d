/*
 * Binds one onboarding calendar grid item: a LinearLayout root holding a day label and a mark
 * view. inflate creates the tree from its layout and passes the root to bind. bind resolves both
 * children by id, checking the day label before the mark, and throws a NullPointerException naming
 * the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class CustomCalendarOnboardingGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView day;

  /**
   * Typed only as View, so callers get no widget-specific methods on the mark.
   */
  @NonNull
  public final View mark;

  private CustomCalendarOnboardingGridBinding(@NonNull LinearLayout rootView,
      @NonNull TextView day, @NonNull View mark) {
    this.rootView = rootView;
    this.day = day;
    this.mark = mark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCalendarOnboardingGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout parameters here. Attaching happens in the
    // next step, so the inflated root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.layout_custom_calendar_onboarding_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCalendarOnboardingGridBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layout_custom_calendar_onboarding_grid_day;
      TextView day = rootView.findViewById(id);
      if (day == null) {
        break missingId;
      }

      id = R.id.layout_custom_calendar_onboarding_grid_mark;
      View mark = rootView.findViewById(id);
      if (mark == null) {
        break missingId;
      }

      // Casts the root; a root that is not a LinearLayout throws ClassCastException.
      return new CustomCalendarOnboardingGridBinding((LinearLayout) rootView, day, mark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
