/*
 * Binds the calendar drawer's day info section, a ConstraintLayout root with an info-line
 * container, an add image, a title and a 'your log' group, to final fields. There is only bind, so
 * the caller supplies a view that is already inflated. bind checks six IDs in a fixed order and
 * throws naming the first one that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

/** Views of the 'day info' part of the calendar drawer. */
public final class CalendarDrawerDayInfoBinding implements ViewBinding {
  /**
   * Set from the view given to bind, cast to ConstraintLayout, so a root of any other class fails
   * there with ClassCastException.
   */
  private final ConstraintLayout rootView;

  /** Container of the info line. */
  public final LinearLayout containerInfoLine;

  /** Add image. */
  public final ImageView addImage;

  /** Title of the day info. */
  public final TextView title;

  /** A container for log emojis for 'day info'. */
  public final LinearLayout yourLogEmojiContainer;

  /** Line of the 'your log' section. */
  public final View yourLogLine;

  /** Title of the 'your log' section. */
  public final TextView yourLogTitle;

  /**
   * Only bind calls this, after all six lookups found their views, so none of the public fields is
   * null.
   */
  private CalendarDrawerDayInfoBinding(ConstraintLayout rootView, LinearLayout containerInfoLine,
      ImageView addImage, TextView title, LinearLayout yourLogEmojiContainer, View yourLogLine,
      TextView yourLogTitle) {
    this.rootView = rootView;
    this.containerInfoLine = containerInfoLine;
    this.addImage = addImage;
    this.title = title;
    this.yourLogEmojiContainer = yourLogEmojiContainer;
    this.yourLogLine = yourLogLine;
    this.yourLogTitle = yourLogTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Binds an existing root {@link View}, instead of inflating a new one. */
  public static CalendarDrawerDayInfoBinding bind(View rootView) {
    // Assigned just before each break out of missingId and read only after the block, so it always
    // holds the first missing ID.
    int id;
    missingId: {
      LinearLayout containerInfoLine = rootView.findViewById(R.id.layout_calendar_drawer_view_info_day_container_info_line);
      if (containerInfoLine == null) {
        id = R.id.layout_calendar_drawer_view_info_day_container_info_line;
        break missingId;
      }
      ImageView addImage = rootView.findViewById(R.id.layout_calendar_drawer_view_info_day_img_add);
      if (addImage == null) {
        id = R.id.layout_calendar_drawer_view_info_day_img_add;
        break missingId;
      }
      TextView title = rootView.findViewById(R.id.layout_calendar_drawer_view_info_day_title);
      if (title == null) {
        id = R.id.layout_calendar_drawer_view_info_day_title;
        break missingId;
      }
      LinearLayout yourLogEmojiContainer = rootView.findViewById(R.id.layout_calendar_drawer_view_info_day_your_log_emoji_container);
      if (yourLogEmojiContainer == null) {
        id = R.id.layout_calendar_drawer_view_info_day_your_log_emoji_container;
        break missingId;
      }
      View yourLogLine = rootView.findViewById(R.id.layout_calendar_drawer_view_info_day_your_log_line);
      if (yourLogLine == null) {
        id = R.id.layout_calendar_drawer_view_info_day_your_log_line;
        break missingId;
      }
      TextView yourLogTitle = rootView.findViewById(R.id.layout_calendar_drawer_view_info_day_your_log_title);
      if (yourLogTitle == null) {
        id = R.id.layout_calendar_drawer_view_info_day_your_log_title;
        break missingId;
      }
      // Reached only when all six lookups succeeded.
      return new CalendarDrawerDayInfoBinding((ConstraintLayout) rootView, containerInfoLine,
          addImage, title, yourLogEmojiContainer, yourLogLine, yourLogTitle);
    }
    // For example, if the container and add image are found but the title is not, the message
    // names layout_calendar_drawer_view_info_day_title and the later three IDs are never checked.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
