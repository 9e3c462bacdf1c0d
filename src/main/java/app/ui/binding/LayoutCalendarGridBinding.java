/*
 * Binds one calendar grid cell, a LinearLayout root with a number container, its background and
 * selection views, an image and a text, to final fields. inflate creates the cell under an
 * optional parent and hands it to bind. bind looks up five IDs in a fixed order and throws naming
 * the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class LayoutCalendarGridBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so a root of any other class fails with
   * ClassCastException.
   */
  private final LinearLayout rootView;

  /** Container for number. */
  public final ConstraintLayout numberContainer;

  /** Background of the number container. */
  public final View numberBackground;

  /** Selection mark of the number container. */
  public final View numberSelected;

  /** Image of the grid field. */
  public final ImageView gridImage;

  /** Text for field in grid. */
  public final TextView gridText;

  /**
   * Only bind calls this, after all five lookups succeeded, so no public field is null.
   */
  private LayoutCalendarGridBinding(LinearLayout rootView, ConstraintLayout numberContainer,
      View numberBackground, View numberSelected, ImageView gridImage, TextView gridText) {
    this.rootView = rootView;
    this.numberContainer = numberContainer;
    this.numberBackground = numberBackground;
    this.numberSelected = numberSelected;
    this.gridImage = gridImage;
    this.gridText = gridText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload; parent may be null only while attachToParent is false.
   */
  public static LayoutCalendarGridBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so the returned view is the cell root; parent only supplies its
    // LayoutParams.
    View root = inflater.inflate(R.layout.layout_calendar_grid, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutCalendarGridBinding bind(View rootView) {
    // Set before each break out of missingId, so it always names the first missing view.
    int id;
    missingId: {
      ConstraintLayout numberContainer = rootView.findViewById(R.id.layout_calendar_grid_container_number);
      if (numberContainer == null) {
        id = R.id.layout_calendar_grid_container_number;
        break missingId;
      }
      View numberBackground = rootView.findViewById(R.id.layout_calendar_grid_container_number_background);
      if (numberBackground == null) {
        id = R.id.layout_calendar_grid_container_number_background;
        break missingId;
      }
      View numberSelected = rootView.findViewById(R.id.layout_calendar_grid_container_number_selected);
      if (numberSelected == null) {
        id = R.id.layout_calendar_grid_container_number_selected;
        break missingId;
      }
      ImageView gridImage = rootView.findViewById(R.id.layout_calendar_grid_img);
      if (gridImage == null) {
        id = R.id.layout_calendar_grid_img;
        break missingId;
      }
      TextView gridText = rootView.findViewById(R.id.layout_calendar_grid_text);
      if (gridText == null) {
        id = R.id.layout_calendar_grid_text;
        break missingId;
      }
      // Reached only when all five lookups returned views.
      return new LayoutCalendarGridBinding((LinearLayout) rootView, numberContainer,
          numberBackground, numberSelected, gridImage, gridText);
    }
    // For example, if only the grid image is absent, three lookups pass and the message names
    // layout_calendar_grid_img.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
