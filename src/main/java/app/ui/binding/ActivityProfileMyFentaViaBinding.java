/*
 * Holds typed references to the header, the recycler and two buttons of a profile layout whose
 * root is a NestedScrollView. inflate turns the layout resource into views and passes the root to
 * bind. bind looks each child up in a fixed order and either builds the binding or throws naming
 * the first absent ID. Nothing changes after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.HeaderCustomView;
import com.spotontracker.R;

public final class ActivityProfileMyFentaViaBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final HeaderCustomView header;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Button switchMethodButton;

  @NonNull
  public final Button wentOffButton;

  private ActivityProfileMyFentaViaBinding(@NonNull NestedScrollView rootView,
      @NonNull HeaderCustomView header, @NonNull RecyclerView recycler,
      @NonNull Button switchMethodButton, @NonNull Button wentOffButton) {
    this.rootView = rootView;
    this.header = header;
    this.recycler = recycler;
    this.switchMethodButton = switchMethodButton;
    this.wentOffButton = wentOffButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileMyFentaViaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileMyFentaViaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here. Attaching is done below, so
    // attachToParent alone decides it, and true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_profile_my_birth_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileMyFentaViaBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.activity_profile_my_birth_control_header;
      HeaderCustomView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.activity_profile_my_birth_control_recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.activity_profile_switch_to_a_new_method_button;
      Button switchMethodButton = rootView.findViewById(id);
      if (switchMethodButton == null) {
        break missingId;
      }

      id = R.id.activity_profile_went_off_birth_control_button;
      Button wentOffButton = rootView.findViewById(id);
      if (wentOffButton == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast fails if the layout's root is not a
      // NestedScrollView.
      return new ActivityProfileMyFentaViaBinding((NestedScrollView) rootView, header, recycler,
          switchMethodButton, wentOffButton);
    }
    // id still holds the value from the failed lookup. For example, if only the switch button is
    // absent, the message names that button's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
