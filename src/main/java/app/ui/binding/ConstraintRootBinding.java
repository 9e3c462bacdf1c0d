/*
 * Wraps a view that must be a ConstraintLayout in a binding that exposes only that root. bind
 * rejects null with a NullPointerException whose message is "rootView", and any other view class
 * with a ClassCastException.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

/**
 * Binding of a layout with a ConstraintLayout root and no bound children.
 */
public final class ConstraintRootBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  private ConstraintRootBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConstraintRootBinding bind(View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    return new ConstraintRootBinding((ConstraintLayout) rootView);
  }
}
