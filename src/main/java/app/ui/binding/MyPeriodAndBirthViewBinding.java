/*
 * Binds a profile view inflated straight into a caller's parent, exposing an info container, an
 * emoji text, a period image and three text views. inflate checks the parent, inflates the layout
 * into it and binds against that parent, so getRoot returns the parent. bind resolves nine ids in
 * a fixed order and requires every one of them, the image container and two labels included,
 * before building the binding. The first id not found is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class MyPeriodAndBirthViewBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, which after inflate is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final EmojiTextView emoji;

  @NonNull
  public final ImageView periodEmoji;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  private MyPeriodAndBirthViewBinding(@NonNull View rootView,
      @NonNull ConstraintLayout imageContainer, @NonNull LinearLayout infoContainer,
      @NonNull EmojiTextView emoji, @NonNull ImageView periodEmoji, @NonNull TextView label2,
      @NonNull TextView label3, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.infoContainer = infoContainer;
    this.emoji = emoji;
    this.periodEmoji = periodEmoji;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPeriodAndBirthViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" when no parent is supplied, since the layout is always
    // inflated into one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent. Its return value is not
    // needed because bind searches parent.
    inflater.inflate(R.layout.custom_view_profile_my_period, parent);
    return bind(parent);
  }

  @NonNull
  public static MyPeriodAndBirthViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups run in the listed order, so when several views are missing only the first is
    // reported. For example, with label_2 and text_3 both absent, the message names label_2.
    missingId: {
      id = R.id.custom_view_profile_my_period_and_birth_container_img;
      ConstraintLayout imageContainer = rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.custom_view_profile_my_period_and_birth_container_info_1;
      LinearLayout infoContainer = rootView.findViewById(id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.custom_view_profile_my_period_and_birth_emoji;
      EmojiTextView emoji = rootView.findViewById(id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.custom_view_profile_my_period_and_birth_emoji_period;
      ImageView periodEmoji = rootView.findViewById(id);
      if (periodEmoji == null) {
        break missingId;
      }

      id = R.id.custom_view_profile_my_period_and_birth_label_2;
      TextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.custom_view_profile_my_period_and_birth_label_3;
      TextView label3 = rootView.findViewById(id);
      if (label3 == null) {
        break missingId;
      }

      // The numbered text ids map in order to firstText, secondText and thirdText, so text_1 fills
      // firstText.
      id = R.id.custom_view_profile_my_period_and_birth_text_1;
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.custom_view_profile_my_period_and_birth_text_2;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.custom_view_profile_my_period_and_birth_text_3;
      TextView thirdText = rootView.findViewById(id);
      if (thirdText == null) {
        break missingId;
      }

      // The root is passed through without a cast, so any View subclass can serve as the root.
      return new MyPeriodAndBirthViewBinding(rootView, imageContainer, infoContainer, emoji,
          periodEmoji, label2, label3, firstText, secondText, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
