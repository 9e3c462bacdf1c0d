/*
 * Binds a ConstraintLayout screen made of a close image, a view with the id line, a RecyclerView,
 * a TabLayout, a title, and a save button inside a LinearLayout container. inflate creates the
 * tree and passes its root to bind. bind looks up all seven children in a fixed order and, before
 * building the binding, requires every one of them, the line and title included. A missing child
 * fails with a NullPointerException that names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.spotontracker.R;

public final class HowAreYouFeelingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final LinearLayout saveContainer;

  @NonNull
  public final TabLayout tabLayout;

  private HowAreYouFeelingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImage, @NonNull View line, @NonNull RecyclerView recycler,
      @NonNull TabLayout tabLayout, @NonNull TextView title, @NonNull Button saveButton,
      @NonNull LinearLayout saveContainer) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.recycler = recycler;
    this.tabLayout = tabLayout;
    this.saveButton = saveButton;
    this.saveContainer = saveContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HowAreYouFeelingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HowAreYouFeelingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true. The returned root is the layout's own
    // and is added to the parent only in the next step.
    View root = inflater.inflate(R.layout.activity_how_are_you_feeling, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HowAreYouFeelingActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each lookup sets id before searching, so on a miss id still holds the failed lookup. For
    // example, a missing tab layout leaves the tab layout id for the message.
    missingId: {
      id = R.id.activity_how_are_you_feeling_img_close;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.activity_how_are_you_feeling_line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.activity_how_are_you_feeling_recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.activity_how_are_you_feeling_tablayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.activity_how_are_you_feeling_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.activity_how_are_you_felling_bt_save;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.activity_how_are_you_felling_container_bt_save;
      LinearLayout saveContainer = rootView.findViewById(id);
      if (saveContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new HowAreYouFeelingActivityBinding((ConstraintLayout) rootView, closeImage, line,
          recycler, tabLayout, title, saveButton, saveContainer);
    }
    // The full resource name, in package:type/entry form, makes the message identify the exact
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
