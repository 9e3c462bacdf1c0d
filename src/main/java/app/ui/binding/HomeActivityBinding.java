/*
 * Binds the home screen layout: a ConstraintLayout with a bottom navigation bar, a FrameLayout
 * container and a CustomSnackbarView. inflate turns the layout into views. bind checks that all
 * three children exist before building the binding and throws a NullPointerException naming the
 * first missing id. Callers reach the navigation bar and the snackbar view through the public
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nortanix.android.planned.ui.view.CustomSnackbarView;
import com.spotontracker.R;

public final class HomeActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final CustomSnackbarView signUpToast;

  private HomeActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout container,
      @NonNull CustomSnackbarView signUpToast) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.signUpToast = signUpToast;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, the form suited to using the root as a whole
    // screen's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, which is what bind and its root
    // cast expect.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in the order navigation, container, snackbar, so if several are missing only
      // the first one appears in the message.
      id = R.id.activity_home_bottom_navigation;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.activity_home_container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.home_sign_up_toast;
      CustomSnackbarView signUpToast = rootView.findViewById(id);
      if (signUpToast == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new HomeActivityBinding((ConstraintLayout) rootView, bottomNavigation, container,
          signUpToast);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
