/*
 * Binds a profile view whose layout is inflated directly into a given parent rather than returned
 * as a separate root. inflate adds the layout's views to the parent, then binds against the parent
 * itself. As a result, getRoot returns that parent, and the lookups for an emoji view and top and
 * bottom text search everything under it. bind throws a NullPointerException naming the first of
 * those ids it cannot find.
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

public final class MyFentaViaViewBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever view bind was given, such as the parent
   * passed to inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EmojiTextView customViewProfileMyFentaViaEmoji;

  @NonNull
  public final TextView customViewProfileMyFentaViaTextBottom;

  @NonNull
  public final TextView customViewProfileMyFentaViaTextTop;

  private MyFentaViaViewBinding(@NonNull View rootView, @NonNull EmojiTextView emoji,
      @NonNull TextView textBottom, @NonNull TextView textTop) {
    this.rootView = rootView;
    this.customViewProfileMyFentaViaEmoji = emoji;
    this.customViewProfileMyFentaViaTextBottom = textBottom;
    this.customViewProfileMyFentaViaTextTop = textTop;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MyFentaViaViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check, so that a null parent fails with the message "parent" before inflation
    // starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, inflate attaches the layout to parent. Its return
    // value is not needed because bind works on parent directly.
    inflater.inflate(R.layout.custom_view_profile_my_birth_control, parent);
    return bind(parent);
  }

  @NonNull
  public static MyFentaViaViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.custom_view_profile_my_birth_control_emoji;
      EmojiTextView emoji = rootView.findViewById(id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.custom_view_profile_my_birth_control_text_bottom;
      TextView textBottom = rootView.findViewById(id);
      if (textBottom == null) {
        break missingId;
      }

      id = R.id.custom_view_profile_my_birth_control_text_top;
      TextView textTop = rootView.findViewById(id);
      if (textTop == null) {
        break missingId;
      }

      // No cast is needed here, since the root is kept as a plain View.
      return new MyFentaViaViewBinding(rootView, emoji, textBottom, textTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
