/*
 * Gives an FAQ screen typed access to its scrolling root and four children: a HeaderCustomView, a
 * tech support container, a RecyclerView and a header image. The one-argument inflate delegates
 * with no parent and no attachment, which suits using the root as a screen's whole content. The
 * three-argument form inflates, optionally attaches, then calls bind. bind looks the children up
 * in a fixed order and throws a NullPointerException naming the first id it cannot find, so a
 * returned binding always holds all four.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.HeaderCustomView;
import com.spotontracker.R;

public final class FaqActivityBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final HeaderCustomView header;

  @NonNull
  public final LinearLayout techSupportContainer;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final AppCompatImageView headerImage;

  private FaqActivityBinding(@NonNull NestedScrollView rootView, @NonNull HeaderCustomView header,
      @NonNull LinearLayout techSupportContainer, @NonNull RecyclerView recycler,
      @NonNull AppCompatImageView headerImage) {
    this.rootView = rootView;
    this.header = header;
    this.techSupportContainer = techSupportContainer;
    this.recycler = recycler;
    this.headerImage = headerImage;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a container, and because
    // attachToParent is false, parent.addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.activity_faq_header;
      HeaderCustomView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.activity_faq_tech_support_container;
      LinearLayout techSupportContainer = rootView.findViewById(id);
      if (techSupportContainer == null) {
        break missingId;
      }

      // The recycler and header image ids use prefixes other than activity_faq. Each lookup must
      // match its id in the layout exactly, or binding fails here.
      id = R.id.activity_resources_faq_recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.resources_faq_header_img;
      AppCompatImageView headerImage = rootView.findViewById(id);
      if (headerImage == null) {
        break missingId;
      }

      // The root cast requires a NestedScrollView; any other root type throws ClassCastException.
      return new FaqActivityBinding((NestedScrollView) rootView, header, techSupportContainer,
          recycler, headerImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
