/*
 * Binds the dashboard main layout: two buttons, a LinearLayout container, a background image and a
 * text view, all under a ConstraintLayout root. bind requires all five children in a fixed order.
 * The container is checked and passed to the constructor but has no field, so the instance exposes
 * four children plus the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class FragmentHomeDashboardMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonOne;

  @NonNull
  public final Button buttonTwo;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView text;

  /**
   * Takes five children; containerButtons is the one that is not assigned to a field.
   */
  private FragmentHomeDashboardMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonOne, @NonNull Button buttonTwo,
      @NonNull LinearLayout containerButtons, @NonNull ImageView background,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.buttonOne = buttonOne;
    this.buttonTwo = buttonTwo;
    this.background = background;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeDashboardMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; adding to it happens below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home_dashboard_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeDashboardMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The checks run in this order: bt_one, bt_two, container, background, text. If only the text
    // view is missing, four lookups succeed and the message names
    // fragment_home_dashboard_main_text.
    missingId: {
      id = R.id.fragment_home_dashboard_main_bt_one;
      Button buttonOne = rootView.findViewById(id);
      if (buttonOne == null) {
        break missingId;
      }

      id = R.id.fragment_home_dashboard_main_bt_two;
      Button buttonTwo = rootView.findViewById(id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = R.id.fragment_home_dashboard_main_container_buttons;
      LinearLayout containerButtons = rootView.findViewById(id);
      if (containerButtons == null) {
        break missingId;
      }

      id = R.id.fragment_home_dashboard_main_img_background;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.fragment_home_dashboard_main_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The arguments must follow the constructor order: root, the two buttons, container,
      // background, text. buttonOne and buttonTwo share a type, so swapping them would still
      // compile.
      return new FragmentHomeDashboardMainBinding((ConstraintLayout) rootView, buttonOne, buttonTwo,
          containerButtons, background, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
