/*
 * Binds the profile module view: a card image and two text containers, default and divide, each
 * holding two text views. inflate inflates into a required parent and binds the parent itself, so
 * the root is that parent rather than a new view. bind looks up seven IDs in a fixed order and
 * either builds the binding or throws naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.ImageViewRadius;
import com.spotontracker.R;

import java.util.Objects;

public final class CustomViewProfileModuleBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind needs no cast and accepts a root of any class.
   */
  private final View rootView;

  /** Card image of the profile module. */
  public final ImageViewRadius card;

  /** Default container with text 1 and text 2. */
  public final LinearLayout defaultContainer;

  /** First text of the default container. */
  public final TextView customViewProfileModuleContainerModuleText1;

  /** Second text of the default container. */
  public final TextView customViewProfileModuleContainerModuleText2;

  /** Divide container with its own text 1 and text 2. */
  public final LinearLayout divideContainer;

  /** First text of the divide container. */
  public final TextView divideText1;

  /** Second text of the divide container. */
  public final TextView divideText2;

  /**
   * Only bind calls this, after all seven lookups succeeded; the text1 and text2 parameters are
   * stored in customViewProfileModuleContainerModuleText1 and
   * customViewProfileModuleContainerModuleText2.
   */
  private CustomViewProfileModuleBinding(View rootView, ImageViewRadius card,
      LinearLayout defaultContainer, TextView text1, TextView text2, LinearLayout divideContainer,
      TextView divideText1, TextView divideText2) {
    this.rootView = rootView;
    this.card = card;
    this.defaultContainer = defaultContainer;
    this.customViewProfileModuleContainerModuleText1 = text1;
    this.customViewProfileModuleContainerModuleText2 = text2;
    this.divideContainer = divideContainer;
    this.divideText1 = divideText1;
    this.divideText2 = divideText2;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** Inflates the layout into {@code parent} and binds it. */
  public static CustomViewProfileModuleBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Throws NullPointerException with message "parent" before anything is inflated, since parent
    // becomes both the inflation target and the root.
    Objects.requireNonNull(parent, "parent");
    // A non-null root makes this two-argument inflate attach the new views to parent.
    inflater.inflate(R.layout.custom_view_profile_module, parent);
    // bind searches the whole of parent, not only the views just inflated.
    return bind(parent);
  }

  public static CustomViewProfileModuleBinding bind(View rootView) {
    // Assigned before each break out of missingId, so it holds the first ID that was not found.
    int id;
    missingId: {
      ImageViewRadius card = rootView.findViewById(R.id.custom_view_profile_module_card);
      if (card == null) {
        id = R.id.custom_view_profile_module_card;
        break missingId;
      }
      LinearLayout defaultContainer = rootView.findViewById(R.id.custom_view_profile_module_container_module_default);
      if (defaultContainer == null) {
        id = R.id.custom_view_profile_module_container_module_default;
        break missingId;
      }
      TextView text1 = rootView.findViewById(R.id.custom_view_profile_module_container_module_text_1);
      if (text1 == null) {
        id = R.id.custom_view_profile_module_container_module_text_1;
        break missingId;
      }
      TextView text2 = rootView.findViewById(R.id.custom_view_profile_module_container_module_text_2);
      if (text2 == null) {
        id = R.id.custom_view_profile_module_container_module_text_2;
        break missingId;
      }
      LinearLayout divideContainer = rootView.findViewById(R.id.custom_view_profile_module_divide_container_module);
      if (divideContainer == null) {
        id = R.id.custom_view_profile_module_divide_container_module;
        break missingId;
      }
      TextView divideText1 = rootView.findViewById(R.id.custom_view_profile_module_divide_text_1);
      if (divideText1 == null) {
        id = R.id.custom_view_profile_module_divide_text_1;
        break missingId;
      }
      TextView divideText2 = rootView.findViewById(R.id.custom_view_profile_module_divide_text_2);
      if (divideText2 == null) {
        id = R.id.custom_view_profile_module_divide_text_2;
        break missingId;
      }
      // Reached only when all seven lookups returned views; arguments are matched by position, so
      // their order must stay aligned with the constructor.
      return new CustomViewProfileModuleBinding(rootView, card, defaultContainer, text1, text2,
          divideContainer, divideText1, divideText2);
    }
    // For example, if everything but the divide container is found, five lookups pass and the
    // message names custom_view_profile_module_divide_container_module; the two divide texts are
    // not checked.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
