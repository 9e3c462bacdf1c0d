/*
 * Exposes the header and recycler of the reminders and notifications profile layout, rooted at a
 * LinearLayout. Callers get an instance through inflate, which inflates the layout and calls bind,
 * or by calling bind on an existing view. bind checks that both children exist before it
 * constructs anything, so a built binding never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.HeaderCustomView;
import com.spotontracker.R;

public final class ActivityProfileRemindersAndNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HeaderCustomView header;

  @NonNull
  public final RecyclerView recycler;

  private ActivityProfileRemindersAndNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderCustomView header, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.header = header;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileRemindersAndNotificationsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the new root unattached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileRemindersAndNotificationsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The addView below does it only when asked, so a null
    // parent works only with attachToParent false.
    View root = inflater.inflate(R.layout.activity_profile_reminders_and_notifications, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileRemindersAndNotificationsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.activity_profile_reminders_and_notifications_header;
      HeaderCustomView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.activity_profile_reminders_and_notifications_recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // Both lookups search rootView and its descendants. The cast throws if the root is not a
      // LinearLayout.
      return new ActivityProfileRemindersAndNotificationsBinding((LinearLayout) rootView, header,
          recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
