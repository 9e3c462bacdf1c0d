/*
 * Binds a layout with three TextViews under a ConstraintLayout root: a quantity, a type and
 * text_x. bind requires all three in that order. Only quantity and type become fields; the third
 * is checked and passed to the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class LayoutPillInfoOptionRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final TextView type;

  /**
   * All three children are TextView, so the argument position is the only thing that tells them
   * apart.
   */
  private LayoutPillInfoOptionRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView quantity, @NonNull TextView type, @NonNull TextView textX) {
    this.rootView = rootView;
    this.quantity = quantity;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPillInfoOptionRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the inflater returns the root itself; attaching, when asked for, is
    // done afterwards with addView.
    View root = inflater.inflate(R.layout.layout_pill_info_option_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPillInfoOptionRecyclerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // If quantity and type exist but text_x does not, id holds the text_x id at the exit, and the
    // message names that view.
    missingId: {
      id = R.id.layout_pill_info_option_recycler_qtt;
      TextView quantity = rootView.findViewById(id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.layout_pill_info_option_recycler_text_type;
      TextView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      id = R.id.layout_pill_info_option_recycler_text_x;
      TextView textX = rootView.findViewById(id);
      if (textX == null) {
        break missingId;
      }

      // The argument order quantity, type, textX must match the constructor, or the fields would
      // be crossed without a compile error.
      return new LayoutPillInfoOptionRecyclerBinding((ConstraintLayout) rootView, quantity, type,
          textX);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
