/*
 * Binds a single FAQ entry screen with a scrolling root, a header, an image, and question and
 * answer text. Both inflate overloads end in bind, which resolves the four children in the order
 * answer, header, image, question. If one is absent, bind throws a NullPointerException carrying
 * that id's full resource name. Callers reach the content through the public final fields and the
 * root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.HeaderCustomView;
import com.spotontracker.R;

public final class FaqContentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView answer;

  @NonNull
  public final HeaderCustomView header;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView question;

  private FaqContentBinding(@NonNull NestedScrollView rootView, @NonNull TextView answer,
      @NonNull HeaderCustomView header, @NonNull ImageView image, @NonNull TextView question) {
    this.rootView = rootView;
    this.answer = answer;
    this.header = header;
    this.image = image;
    this.question = question;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false lets the caller place the root itself, for example as a screen's
    // content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_faq_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated layout root, not the parent, so ids are resolved within this
    // layout even after it is attached to a parent that holds other views.
    return bind(root);
  }

  @NonNull
  public static FaqContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.activity_faq_content_answer;
      TextView answer = rootView.findViewById(id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.activity_faq_content_header;
      HeaderCustomView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.activity_faq_content_image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.activity_faq_content_question;
      TextView question = rootView.findViewById(id);
      if (question == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView makes this cast throw ClassCastException.
      return new FaqContentBinding((NestedScrollView) rootView, answer, header, image, question);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
