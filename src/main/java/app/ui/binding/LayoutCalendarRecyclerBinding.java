/*
 * Binds the calendar month layout, a ConstraintLayout root holding a GridView and a month name
 * label. inflate creates the layout and calls bind, which checks two IDs and throws naming the
 * first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

/**
 * Views of the calendar layout.
 */
public final class LayoutCalendarRecyclerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /** Grid of the calendar. */
  public final GridView recycler;

  /** Month name label of the calendar. */
  public final TextView monthName1;

  /**
   * The layout argument is the same object as rootView, as passed by bind.
   */
  private LayoutCalendarRecyclerBinding(ConstraintLayout rootView, GridView recycler,
      ConstraintLayout layout, TextView monthName1) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.monthName1 = monthName1;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutCalendarRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_calendar_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutCalendarRecyclerBinding bind(View rootView) {
    int id;
    missingId: {
      GridView recycler = rootView.findViewById(R.id.layout_calendar_recycler);
      if (recycler == null) {
        id = R.id.layout_calendar_recycler;
        break missingId;
      }
      // The cast comes after the grid check: a missing grid throws NullPointerException first,
      // while a found grid under a non-ConstraintLayout root throws ClassCastException before the
      // month name is checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;
      TextView monthName1 = rootView.findViewById(R.id.layout_calendar_recycler_month_name_1);
      if (monthName1 == null) {
        id = R.id.layout_calendar_recycler_month_name_1;
        break missingId;
      }
      // layout is passed twice, once as the root and once as the layout argument.
      return new LayoutCalendarRecyclerBinding(layout, recycler, layout, monthName1);
    }
    // For example, if the grid is found but the month name is not, the message names
    // layout_calendar_recycler_month_name_1.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
