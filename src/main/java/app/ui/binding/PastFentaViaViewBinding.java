/*
 * Binds a profile view whose layout is inflated into the caller's parent, giving typed access to
 * description, emoji, interval and name views. inflate checks the parent, adds the layout to it
 * and binds against that parent. bind looks up the four ids in order and throws a
 * NullPointerException naming the first missing one, so any returned binding holds all four.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class PastFentaViaViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final EmojiTextView customViewProfilePastFentaViaEmoji;

  @NonNull
  public final TextView interval;

  @NonNull
  public final TextView name;

  private PastFentaViaViewBinding(@NonNull View rootView, @NonNull TextView description,
      @NonNull EmojiTextView emoji, @NonNull TextView interval, @NonNull TextView name) {
    this.rootView = rootView;
    this.description = description;
    this.customViewProfilePastFentaViaEmoji = emoji;
    this.interval = interval;
    this.name = name;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PastFentaViaViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent" before inflation, since the binding's root
    // is this parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent. bind then searches parent, so a view already inside
    // parent with one of the same ids could be matched instead.
    inflater.inflate(R.layout.custom_view_profile_past_birth_control, parent);
    return bind(parent);
  }

  @NonNull
  public static PastFentaViaViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.custom_view_profile_past_birth_control_description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.custom_view_profile_past_birth_control_emoji;
      EmojiTextView emoji = rootView.findViewById(id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.custom_view_profile_past_birth_control_interval;
      TextView interval = rootView.findViewById(id);
      if (interval == null) {
        break missingId;
      }

      id = R.id.custom_view_profile_past_birth_control_name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The root stays a plain View, so no cast can fail here.
      return new PastFentaViaViewBinding(rootView, description, emoji, interval, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
