/*
 * Binds a notification list item, a ConstraintLayout root whose date, identifier, name and
 * recurring icon views become final fields. inflate creates the item and passes it to bind, which
 * requires nine IDs in a fixed order. These include a guideline and four numbered text views that
 * get no public field. bind throws naming the first ID that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class CustomViewNotificationItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /** Date shown for notification. */
  public final TextView notificationDate;

  /** Identifier of the notification. */
  public final TextView notificationIdentifier;

  /** Name of the notification. */
  public final TextView notificationName;

  /** Recurring icon of the notification. */
  public final ImageView recurringIcon;

  /**
   * Only bind calls this, after all nine lookups returned views, so the four public fields are
   * never null.
   */
  private CustomViewNotificationItemBinding(ConstraintLayout rootView, TextView notificationDate,
      TextView notificationIdentifier, TextView notificationName, ImageView recurringIcon,
      Guideline guideline, TextView textView2, TextView textView3, TextView textView5,
      TextView textView6) {
    this.rootView = rootView;
    this.notificationDate = notificationDate;
    this.notificationIdentifier = notificationIdentifier;
    this.notificationName = notificationName;
    this.recurringIcon = recurringIcon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload; parent may be null only when attachToParent is false, since
   * addView is called on it otherwise.
   */
  public static CustomViewNotificationItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so the returned view is the item root; parent only supplies
    // LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.custom_view_notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CustomViewNotificationItemBinding bind(View rootView) {
    int id;
    missingId: {
      TextView notificationDate = rootView.findViewById(R.id.debug_notification_date);
      if (notificationDate == null) {
        id = R.id.debug_notification_date;
        break missingId;
      }
      TextView notificationIdentifier = rootView.findViewById(R.id.debug_notification_identifier);
      if (notificationIdentifier == null) {
        id = R.id.debug_notification_identifier;
        break missingId;
      }
      TextView notificationName = rootView.findViewById(R.id.debug_notification_name);
      if (notificationName == null) {
        id = R.id.debug_notification_name;
        break missingId;
      }
      ImageView recurringIcon = rootView.findViewById(R.id.debug_notification_recurring_icon);
      if (recurringIcon == null) {
        id = R.id.debug_notification_recurring_icon;
        break missingId;
      }
      // The guideline and the four numbered text views are required too: if any is missing, bind
      // throws even though every public view was found.
      Guideline guideline = rootView.findViewById(R.id.guideline);
      if (guideline == null) {
        id = R.id.guideline;
        break missingId;
      }
      TextView textView2 = rootView.findViewById(R.id.textView2);
      if (textView2 == null) {
        id = R.id.textView2;
        break missingId;
      }
      TextView textView3 = rootView.findViewById(R.id.textView3);
      if (textView3 == null) {
        id = R.id.textView3;
        break missingId;
      }
      TextView textView5 = rootView.findViewById(R.id.textView5);
      if (textView5 == null) {
        id = R.id.textView5;
        break missingId;
      }
      TextView textView6 = rootView.findViewById(R.id.textView6);
      if (textView6 == null) {
        id = R.id.textView6;
        break missingId;
      }
      // Reached only when all nine lookups succeeded; bind casts the root to ConstraintLayout
      // here, so another root class fails with ClassCastException.
      return new CustomViewNotificationItemBinding((ConstraintLayout) rootView, notificationDate,
          notificationIdentifier, notificationName, recurringIcon, guideline, textView2, textView3,
          textView5, textView6);
    }
    // For example, if only textView5 is absent, seven lookups pass and the message ends with the
    // full resource name of textView5.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
