/*
 * Holds the views of an inflated fragment_period_did_your_last_start tree: the LinearLayout root
 * and its see-cycle and not-sure buttons. bind checks three ids in turn and stops at the first one
 * absent, throwing NullPointerException with that resource's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

/**
 * Binding for fragment_period_did_your_last_start: the calendar container is required by bind but
 * not kept, since the calendar fragment is placed into it by id.
 */
public final class LastPeriodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button seeCycleButton;

  @NonNull
  public final Button notSureButton;

  private LastPeriodBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerCustomCalendar, @NonNull Button seeCycleButton,
      @NonNull Button notSureButton) {
    this.rootView = rootView;
    this.seeCycleButton = seeCycleButton;
    this.notSureButton = notSureButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LastPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No one-argument inflate exists here, so callers pass parent and attachToParent. Attach false
    // keeps inflate returning the layout's root for bind.
    View root = inflater.inflate(R.layout.fragment_period_did_your_last_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LastPeriodBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run container, see-cycle, then not-sure; when several are missing, only the first in
    // that order is reported.
    missingId: {
      id = R.id.fragment_period_did_your_last_start_container_custom_calendar;
      FrameLayout containerCustomCalendar = rootView.findViewById(id);
      if (containerCustomCalendar == null) {
        break missingId;
      }

      id = R.id.fragment_period_did_your_last_start_bt_see_cycle;
      Button seeCycleButton = rootView.findViewById(id);
      if (seeCycleButton == null) {
        break missingId;
      }

      id = R.id.fragment_period_did_your_last_start_bt_not_sure;
      Button notSureButton = rootView.findViewById(id);
      if (notSureButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root fails this cast with ClassCastException,
      // even after all three lookups succeed.
      return new LastPeriodBinding((LinearLayout) rootView, containerCustomCalendar,
          seeCycleButton, notSureButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
