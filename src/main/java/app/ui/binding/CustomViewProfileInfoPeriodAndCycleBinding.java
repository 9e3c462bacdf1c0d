/*
 * Binds the profile's period and cycle info views, the average cycle, last period and next period,
 * to final fields. inflate does not return a new root: it inflates straight into the given parent
 * and binds the parent itself, so getRoot returns that parent. bind requires four IDs and throws
 * naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

import java.util.Objects;

public final class CustomViewProfileInfoPeriodAndCycleBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind accepts a root of any class without a cast.
   */
  private final View rootView;

  /** Average cycle. */
  public final TextView avgCycle;

  /** Last period. */
  public final TextView lastPeriod;

  /** Next period. */
  public final TextView nextPeriod;

  /**
   * Only bind calls this, after all four lookups succeeded, so the three public fields are
   * non-null.
   */
  private CustomViewProfileInfoPeriodAndCycleBinding(View rootView, TextView avgCycle,
      TextView lastPeriod, TextView nextPeriod, View view) {
    this.rootView = rootView;
    this.avgCycle = avgCycle;
    this.lastPeriod = lastPeriod;
    this.nextPeriod = nextPeriod;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into {@code parent} and binds it. */
  public static CustomViewProfileInfoPeriodAndCycleBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Fails before inflating, with the message "parent", because the layout is inflated into
    // parent and parent then becomes the binding's root.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the inflated views to parent.
    inflater.inflate(R.layout.custom_view_profile_info_period_and_cycle, parent);
    // bind searches the whole of parent, not only the views just inflated.
    return bind(parent);
  }

  public static CustomViewProfileInfoPeriodAndCycleBinding bind(View rootView) {
    int id;
    missingId: {
      TextView avgCycle = rootView.findViewById(R.id.custom_view_profile_info_period_and_cycle_avg_cycle);
      if (avgCycle == null) {
        id = R.id.custom_view_profile_info_period_and_cycle_avg_cycle;
        break missingId;
      }
      TextView lastPeriod = rootView.findViewById(R.id.custom_view_profile_info_period_and_cycle_last_period);
      if (lastPeriod == null) {
        id = R.id.custom_view_profile_info_period_and_cycle_last_period;
        break missingId;
      }
      TextView nextPeriod = rootView.findViewById(R.id.custom_view_profile_info_period_and_cycle_next_period);
      if (nextPeriod == null) {
        id = R.id.custom_view_profile_info_period_and_cycle_next_period;
        break missingId;
      }
      // A view with ID R.id.view must also exist, or bind throws after the three text views were
      // found.
      View view = rootView.findViewById(R.id.view);
      if (view == null) {
        id = R.id.view;
        break missingId;
      }
      return new CustomViewProfileInfoPeriodAndCycleBinding(rootView, avgCycle, lastPeriod,
          nextPeriod, view);
    }
    // For example, if last period is absent, only the average cycle lookup passes and the message
    // names custom_view_profile_info_period_and_cycle_last_period.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
