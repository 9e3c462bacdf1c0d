/*
 * Binds a forgot-password confirmation layout rooted at a ConstraintLayout and exposes the close
 * and confirm buttons. inflate creates the views and calls bind. bind requires five children in
 * order: close button, confirm button, an EmojiTextView image, a text and a title. All five must
 * exist for the binding to be built, and the first absent one is named in the thrown exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class FragmentForgotPasswordConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button confirmButton;

  private FragmentForgotPasswordConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull Button confirmButton,
      @NonNull EmojiTextView image, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the root gets the parent's layout params.
    // Attaching happens below, and only when requested.
    View root = inflater.inflate(R.layout.fragment_forgot_password_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordConfirmationBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirmation_button;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirmation_img;
      // findViewById's generic result is assigned to EmojiTextView. A view with this ID of an
      // unrelated type therefore throws ClassCastException here.
      EmojiTextView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.confirmation_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.confirmation_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new FragmentForgotPasswordConfirmationBinding((ConstraintLayout) rootView, closeButton,
          confirmButton, image, text, title);
    }
    // For a layout lacking only the title, id is the title's ID when control reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
