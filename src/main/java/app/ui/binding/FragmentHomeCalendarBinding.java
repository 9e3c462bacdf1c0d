/*
 * Binds the home calendar fragment layout, rooted at a CoordinatorLayout. It exposes an
 * edit-period text, the calendar recycler, an overlay view and a nested binding for the bottom
 * sheet. bind looks up seven children in order and throws naming the first absent ID. The last two
 * are included layouts, and each is wrapped by passing the found view to that layout's own bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class FragmentHomeCalendarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView editPeriod;

  @NonNull
  public final RecyclerView calendarRecycler;

  @NonNull
  public final View viewLayer;

  /**
   * Wraps the included bottom-sheet layout, so its children are reached through this nested
   * binding.
   */
  @NonNull
  public final CalendarDrawerBinding bottomSheet;

  private FragmentHomeCalendarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout header, @NonNull LinearLayout daysOfWeekContainer,
      @NonNull TextView editPeriod, @NonNull RecyclerView calendarRecycler,
      @NonNull View viewLayer, @NonNull CalendarDrawerBinding bottomSheet,
      @NonNull ConstraintRootBinding calendarHeader) {
    this.rootView = rootView;
    this.editPeriod = editPeriod;
    this.calendarRecycler = calendarRecycler;
    this.viewLayer = viewLayer;
    this.bottomSheet = bottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView below attaches the root when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeCalendarBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.fragment_home_calendar_header;
      ConstraintLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.fragment_home_calendar_header_container_days_of_week;
      LinearLayout daysOfWeekContainer = rootView.findViewById(id);
      if (daysOfWeekContainer == null) {
        break missingId;
      }

      id = R.id.fragment_home_calendar_header_edit_period;
      TextView editPeriod = rootView.findViewById(id);
      if (editPeriod == null) {
        break missingId;
      }

      id = R.id.fragment_home_calendar_recycler;
      RecyclerView calendarRecycler = rootView.findViewById(id);
      if (calendarRecycler == null) {
        break missingId;
      }

      id = R.id.fragment_home_calendar_view_layer;
      // Held as a plain View, so a view of any type with this ID passes the check.
      View viewLayer = rootView.findViewById(id);
      if (viewLayer == null) {
        break missingId;
      }

      id = R.id.layout_bottom_sheet;
      // Found as a plain View because its children are bound by the nested binding on the next
      // line.
      View bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }
      // Runs before the calendar header lookup, so anything this call throws prevents that check.
      CalendarDrawerBinding binding_bottomSheet = CalendarDrawerBinding.bind(bottomSheet);

      id = R.id.layout_calendar_header;
      View calendarHeader = rootView.findViewById(id);
      if (calendarHeader == null) {
        break missingId;
      }
      // Same pattern as the bottom sheet: the found view goes to the included layout's bind, and
      // the result goes to the constructor.
      ConstraintRootBinding binding_calendarHeader = ConstraintRootBinding.bind(calendarHeader);

      // The cast requires the fragment layout's root to be a CoordinatorLayout.
      return new FragmentHomeCalendarBinding((CoordinatorLayout) rootView, header,
          daysOfWeekContainer, editPeriod, calendarRecycler, viewLayer, binding_bottomSheet,
          binding_calendarHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
