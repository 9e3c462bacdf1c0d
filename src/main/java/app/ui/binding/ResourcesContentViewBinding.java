/*
 * Binds a resources content view made of a button, a promotion image, and a promotion title and
 * subtitle, all inflated into a caller-supplied parent. inflate checks for a parent, inflates the
 * layout into it and binds against that parent, which then becomes the binding's root. bind
 * resolves the four ids in a fixed order and stops at the first missing one, throwing a
 * NullPointerException that carries its full resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class ResourcesContentViewBinding implements ViewBinding {
  /**
   * After inflate, this is the parent argument, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView promotionImage;

  @NonNull
  public final TextView promotionSubtitle;

  @NonNull
  public final TextView promotionTitle;

  private ResourcesContentViewBinding(@NonNull View rootView, @NonNull Button button,
      @NonNull ImageView promotionImage, @NonNull TextView promotionSubtitle,
      @NonNull TextView promotionTitle) {
    this.rootView = rootView;
    this.button = button;
    this.promotionImage = promotionImage;
    this.promotionSubtitle = promotionSubtitle;
    this.promotionTitle = promotionTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ResourcesContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" rather than later inside inflation or
    // lookup.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views to parent; bind then searches parent and all its descendants for
    // the four ids.
    inflater.inflate(R.layout.custom_view_resources_content, parent);
    return bind(parent);
  }

  @NonNull
  public static ResourcesContentViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.custom_view_resources_content_button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.custom_view_resources_content_promotion_img;
      ImageView promotionImage = rootView.findViewById(id);
      if (promotionImage == null) {
        break missingId;
      }

      id = R.id.custom_view_resources_content_promotion_subtitle;
      TextView promotionSubtitle = rootView.findViewById(id);
      if (promotionSubtitle == null) {
        break missingId;
      }

      id = R.id.custom_view_resources_content_promotion_title;
      TextView promotionTitle = rootView.findViewById(id);
      if (promotionTitle == null) {
        break missingId;
      }

      // There is no cast of the root, so bind accepts any View as long as the four children are
      // found under it.
      return new ResourcesContentViewBinding(rootView, button, promotionImage, promotionSubtitle,
          promotionTitle);
    }
    // getResourceName returns the package:type/entry form, so the message pins down which layout
    // id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
