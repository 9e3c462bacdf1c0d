/*
 * Binds a button row: a ConstraintLayout root holding an AppCompatImageView icon and an
 * AppCompatTextView named remaining. inflate creates the row and calls bind, which finds the icon,
 * then the text, and throws naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class LayoutHowAreYouFeelingLogButtonAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView remaining;

  private LayoutHowAreYouFeelingLogButtonAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView remaining) {
    this.rootView = rootView;
    this.icon = icon;
    this.remaining = remaining;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHowAreYouFeelingLogButtonAdapterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root the parent's layout params.
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_how_are_you_feeling_log_button_adapter, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHowAreYouFeelingLogButtonAdapterBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.layout_how_are_you_feeling_adapter_button_icon;
      // A view with this ID that is not an AppCompatImageView or a subclass makes this assignment
      // throw ClassCastException.
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout_how_are_you_feeling_adapter_button_remaining;
      AppCompatTextView remaining = rootView.findViewById(id);
      if (remaining == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The cast requires a ConstraintLayout root.
      return new LayoutHowAreYouFeelingLogButtonAdapterBinding((ConstraintLayout) rootView, icon,
          remaining);
    }
    // If the icon is missing, the remaining text is never looked up, and the icon's ID is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
