/*
 * Binds a calendar fragment layout with a LinearLayout root and exposes back and next image
 * buttons and a month title. Only the three-argument inflate exists, and it hands the inflated
 * root to bind. bind checks four children in order (back, next, container, month name) and throws
 * at the first absent one. The container must be present for bind to succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class FragmentCustomCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final TextView monthName;

  private FragmentCustomCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView nextButton,
      @NonNull FrameLayout container, @NonNull TextView monthName) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.monthName = monthName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params for the root here. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_custom_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomCalendarBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.fragment_custom_calendar_bt_back;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.fragment_custom_calendar_bt_next;
      ImageView nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      // The container lookup sits between next and month name. A layout missing both the container
      // and the month name therefore reports the container's ID.
      id = R.id.fragment_custom_calendar_container_content;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fragment_custom_calendar_month_name;
      TextView monthName = rootView.findViewById(id);
      if (monthName == null) {
        break missingId;
      }

      return new FragmentCustomCalendarBinding((LinearLayout) rootView, backButton, nextButton,
          container, monthName);
    }
    // getResourceName turns the numeric id into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
