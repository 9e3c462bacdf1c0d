/*
 * Binds one item of a feelings list: a ConstraintLayout root with a circle container, a border
 * view, an emoji, a check container and a label. inflate creates the item and calls bind. bind
 * checks the five children in that order and throws naming the first absent one. Every exposed
 * field is non-null once the binding is constructed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class HowAreYouFeelingAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout circleContainer;

  /**
   * Typed as a plain View, so the layout may use any view class for it.
   */
  @NonNull
  public final View circleBorder;

  @NonNull
  public final EmojiTextView emoji;

  @NonNull
  public final ConstraintLayout checkContainer;

  @NonNull
  public final TextView text;

  private HowAreYouFeelingAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout circleContainer, @NonNull View circleBorder,
      @NonNull EmojiTextView emoji, @NonNull ConstraintLayout checkContainer,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.circleContainer = circleContainer;
    this.circleBorder = circleBorder;
    this.emoji = emoji;
    this.checkContainer = checkContainer;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HowAreYouFeelingAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToParent decides whether addView follows, and
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_how_are_you_feeling_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HowAreYouFeelingAdapterBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.layout_how_are_you_feeling_adapter_container_circle;
      ConstraintLayout circleContainer = rootView.findViewById(id);
      if (circleContainer == null) {
        break missingId;
      }

      id = R.id.layout_how_are_you_feeling_adapter_container_circle_border_color;
      View circleBorder = rootView.findViewById(id);
      if (circleBorder == null) {
        break missingId;
      }

      id = R.id.layout_how_are_you_feeling_adapter_container_emoji;
      // A view with this ID that is not an EmojiTextView makes this assignment throw
      // ClassCastException.
      EmojiTextView emoji = rootView.findViewById(id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.layout_how_are_you_feeling_adapter_container_img_check;
      // Assigned as a ConstraintLayout, so the view with this check ID must be a ConstraintLayout
      // in the layout.
      ConstraintLayout checkContainer = rootView.findViewById(id);
      if (checkContainer == null) {
        break missingId;
      }

      id = R.id.layout_how_are_you_feeling_adapter_container_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new HowAreYouFeelingAdapterBinding((ConstraintLayout) rootView, circleContainer,
          circleBorder, emoji, checkContainer, text);
    }
    // If emoji and text are both absent, the emoji check fails first, so the emoji's ID is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
