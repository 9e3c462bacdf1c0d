/*
 * Wraps the check-in screen's view tree, a NestedScrollView root with three buttons, two underline
 * views, an emoji view and text views, and exposes the children as final fields. Both inflate
 * overloads end in bind, which looks up each child by ID under the root in a fixed order and
 * either builds the binding or throws. The lookups share one labelled block, so only the first
 * missing ID is reported. Every field is set once in the private constructor and never changes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.TextUnderlineCustomView;
import com.spotontracker.R;

/** Views of the check-in screen. */
public final class ActivityCheckinBaseBinding implements ViewBinding {
  /**
   * bind casts the view it is given to this type, so a root of any other class fails with
   * ClassCastException.
   */
  private final NestedScrollView rootView;

  /** Close button. */
  public final ImageView closeButton;

  /** First button shown in the screen. */
  public final Button firstButton;

  /** Underline of the first button. */
  public final TextUnderlineCustomView firstTextUnderline;

  /** Image or emoji of the check-in. */
  public final EmojiTextView checkinImg;

  /** Second button shown in the screen. */
  public final Button secondButton;

  /** Underline of the second button. */
  public final TextUnderlineCustomView secondTextUnderline;

  /** Text of the check-in. */
  public final TextView checkinText;

  /** Third button shown in the screen. */
  public final Button thirdButton;

  /** Title displayed for screen. */
  public final TextView checkinTitle;

  /**
   * Only bind calls this, and only after every lookup returned a non-null view, so none of the
   * public fields is ever null.
   */
  private ActivityCheckinBaseBinding(NestedScrollView rootView, ImageView closeButton,
      Button firstButton, TextUnderlineCustomView firstTextUnderline, EmojiTextView checkinImg,
      Button secondButton, TextUnderlineCustomView secondTextUnderline, TextView checkinText,
      Button thirdButton, TextView checkinTitle, Guideline guideline, View spacer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.firstButton = firstButton;
    this.firstTextUnderline = firstTextUnderline;
    this.checkinImg = checkinImg;
    this.secondButton = secondButton;
    this.secondTextUnderline = secondTextUnderline;
    this.checkinText = checkinText;
    this.thirdButton = thirdButton;
    this.checkinTitle = checkinTitle;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  /** Binds an existing root {@link View}, instead of inflating a new one. */
  public static ActivityCheckinBaseBinding bind(View rootView) {
    // Holds the ID of the first view not found; every break out of missingId assigns it first, so
    // it is always set when read below.
    int id;
    missingId: {
      ImageView closeButton = rootView.findViewById(R.id.checkin_close_button);
      if (closeButton == null) {
        id = R.id.checkin_close_button;
        break missingId;
      }
      Button firstButton = rootView.findViewById(R.id.checkin_first_button);
      if (firstButton == null) {
        id = R.id.checkin_first_button;
        break missingId;
      }
      TextUnderlineCustomView firstTextUnderline = rootView.findViewById(R.id.checkin_first_text_underline);
      if (firstTextUnderline == null) {
        id = R.id.checkin_first_text_underline;
        break missingId;
      }
      EmojiTextView checkinImg = rootView.findViewById(R.id.checkin_img);
      if (checkinImg == null) {
        id = R.id.checkin_img;
        break missingId;
      }
      Button secondButton = rootView.findViewById(R.id.checkin_second_button);
      if (secondButton == null) {
        id = R.id.checkin_second_button;
        break missingId;
      }
      TextUnderlineCustomView secondTextUnderline = rootView.findViewById(R.id.checkin_second_text_underline);
      if (secondTextUnderline == null) {
        id = R.id.checkin_second_text_underline;
        break missingId;
      }
      TextView checkinText = rootView.findViewById(R.id.checkin_text);
      if (checkinText == null) {
        id = R.id.checkin_text;
        break missingId;
      }
      Button thirdButton = rootView.findViewById(R.id.checkin_third_button);
      if (thirdButton == null) {
        id = R.id.checkin_third_button;
        break missingId;
      }
      TextView checkinTitle = rootView.findViewById(R.id.checkin_title);
      if (checkinTitle == null) {
        id = R.id.checkin_title;
        break missingId;
      }
      // The guideline and spacer must be present as well: if either is absent, bind throws even
      // when every view with a public field was found.
      Guideline guideline = rootView.findViewById(R.id.guideline);
      if (guideline == null) {
        id = R.id.guideline;
        break missingId;
      }
      View spacer = rootView.findViewById(R.id.spacer);
      if (spacer == null) {
        id = R.id.spacer;
        break missingId;
      }
      // Reached only when all eleven lookups succeeded.
      return new ActivityCheckinBaseBinding((NestedScrollView) rootView, closeButton, firstButton,
          firstTextUnderline, checkinImg, secondButton, secondTextUnderline, checkinText,
          thirdButton, checkinTitle, guideline, spacer);
    }
    // Turns the missing ID into its full resource name for the message; for example, if only
    // checkin_title is absent, the first eight lookups pass and the exception names checkin_title.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /** Inflates and binds a new root {@link View} and all its descendants. */
  public static ActivityCheckinBaseBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflated root is attached nowhere, so the caller must place getRoot()
    // into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  /** Inflates, binds, and attaches to parent if {@code attachToParent} is true. */
  public static ActivityCheckinBaseBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout root rather than
    // parent; parent is passed only so the inflater can build matching LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_checkin_base, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception comes with the root already
    // added to parent.
    return bind(root);
  }
}
