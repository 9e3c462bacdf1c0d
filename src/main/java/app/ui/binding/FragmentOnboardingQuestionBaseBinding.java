/*
 * Binds the onboarding question layout under a LinearLayout root by checking twelve children in a
 * fixed order. The last is an included layout, which is wrapped in its own binding through
 * CellSearchBinding.bind and stored as a nested binding. btTextWithUnderline and lineBtText are
 * checked and passed to the constructor but not assigned to fields. Every other checked child is
 * exposed as a public final field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.view.TextUnderlineCustomView;
import com.spotontracker.R;

public final class FragmentOnboardingQuestionBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout containerCellSearch;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView infoTop;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextUnderlineCustomView textUnderlineTop;

  @NonNull
  public final TextView title;

  /**
   * This nested binding covers the included cell-search layout, so its views are reached through
   * this object rather than as direct fields.
   */
  @NonNull
  public final CellSearchBinding layoutCellSearch;

  /**
   * Takes the root plus twelve children in lookup order. Four parameters are TextView
   * (btTextWithUnderline, infoTop, textInfo, title), so position alone keeps them apart.
   */
  private FragmentOnboardingQuestionBaseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btTextWithUnderline, @NonNull Button nextButton,
      @NonNull LinearLayout containerCellSearch, @NonNull ImageView image,
      @NonNull TextView infoTop, @NonNull View lineBtText, @NonNull ProgressBar progress,
      @NonNull RecyclerView recycler, @NonNull TextView textInfo,
      @NonNull TextUnderlineCustomView textUnderlineTop, @NonNull TextView title,
      @NonNull CellSearchBinding layoutCellSearch) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.containerCellSearch = containerCellSearch;
    this.image = image;
    this.infoTop = infoTop;
    this.progress = progress;
    this.recycler = recycler;
    this.textInfo = textInfo;
    this.textUnderlineTop = textUnderlineTop;
    this.title = title;
    this.layoutCellSearch = layoutCellSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingQuestionBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it below when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_question_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingQuestionBaseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The lookups run in constructor-argument order. If only the include is missing, eleven
    // lookups succeed and the message names layout_cell_search.
    missingId: {
      id = R.id.fragment_onboarding_question_base_bt_text_with_underline;
      TextView btTextWithUnderline = rootView.findViewById(id);
      if (btTextWithUnderline == null) {
        break missingId;
      }

      id = R.id.fragment_onboarding_question_base_button_next;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.fragment_onboarding_question_base_container_cell_search;
      LinearLayout containerCellSearch = rootView.findViewById(id);
      if (containerCellSearch == null) {
        break missingId;
      }

      id = R.id.fragment_onboarding_question_base_img;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.fragment_onboarding_question_base_info_top;
      TextView infoTop = rootView.findViewById(id);
      if (infoTop == null) {
        break missingId;
      }

      id = R.id.fragment_onboarding_question_base_line_bt_text;
      // Typed as plain View, so any view class with this id passes; only its presence is checked.
      View lineBtText = rootView.findViewById(id);
      if (lineBtText == null) {
        break missingId;
      }

      id = R.id.fragment_onboarding_question_base_progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.fragment_onboarding_question_base_recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.fragment_onboarding_question_base_text_info;
      TextView textInfo = rootView.findViewById(id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.fragment_onboarding_question_base_text_underline_top;
      TextUnderlineCustomView textUnderlineTop = rootView.findViewById(id);
      if (textUnderlineTop == null) {
        break missingId;
      }

      id = R.id.fragment_onboarding_question_base_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.layout_cell_search;
      // Only the include's root is checked here. Anything CellSearchBinding.bind requires of its
      // children is handled by that call and does not pass through this block's exit.
      View layoutCellSearch = rootView.findViewById(id);
      if (layoutCellSearch == null) {
        break missingId;
      }
      CellSearchBinding binding_layoutCellSearch = CellSearchBinding.bind(layoutCellSearch);

      // The arguments must follow the constructor's parameter order exactly, including the two
      // children that have no fields.
      return new FragmentOnboardingQuestionBaseBinding((LinearLayout) rootView, btTextWithUnderline,
          nextButton, containerCellSearch, image, infoTop, lineBtText, progress, recycler,
          textInfo, textUnderlineTop, title, binding_layoutCellSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
