/*
 * Binds the debug menu's ConstraintLayout root to its buttons, menu item text views, token views
 * and two switches, exposing them as final fields. inflate builds the view tree and hands it to
 * bind, which looks up twelve views by ID in a fixed order. If all are found it constructs the
 * binding; otherwise it throws naming the first absent ID. The token title view is one of the
 * required lookups but has no public field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.spotontracker.R;

public final class ActivityDebugMenuBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout, so any other root class fails with
   * ClassCastException before the binding exists.
   */
  private final ConstraintLayout rootView;

  /** Custom emoji button. */
  public final Button customEmoji;

  /** Debug menu item for the dashboard. */
  public final TextView dashboardItem;

  /** Debug menu item for the MM Implant. */
  public final TextView mmImplantItem;

  /** Debug menu item for the MM IUD. */
  public final TextView mmIudItem;

  /** Debug menu item for the Reminders. */
  public final TextView remindersItem;

  /** Button for resetting the token. */
  public final Button resetTokenButton;

  /** Value of the current token. */
  public final TextView tokenValue;

  /** Button for running back the notifications. */
  public final Button runBackNotificationsButton;

  /** Button for sending data. */
  public final Button sendDataButton;

  /** Switch for the date forward on the dashboard. */
  public final Switch dateForwardDashboardSwitch;

  /** Switch for onboarding. */
  public final Switch onboardingSwitch;

  /**
   * Only bind calls this, after all twelve lookups succeeded, so every public field is non-null;
   * arguments are matched by position, so their order must stay aligned with the call in bind.
   */
  private ActivityDebugMenuBinding(ConstraintLayout rootView, Button customEmoji,
      TextView dashboardItem, TextView mmImplantItem, TextView mmIudItem, TextView remindersItem,
      Button resetTokenButton, TextView tokenTitle, TextView tokenValue,
      Button runBackNotificationsButton, Button sendDataButton, Switch dateForwardDashboardSwitch,
      Switch onboardingSwitch) {
    this.rootView = rootView;
    this.customEmoji = customEmoji;
    this.dashboardItem = dashboardItem;
    this.mmImplantItem = mmImplantItem;
    this.mmIudItem = mmIudItem;
    this.remindersItem = remindersItem;
    this.resetTokenButton = resetTokenButton;
    this.tokenValue = tokenValue;
    this.runBackNotificationsButton = runBackNotificationsButton;
    this.sendDataButton = sendDataButton;
    this.dateForwardDashboardSwitch = dateForwardDashboardSwitch;
    this.onboardingSwitch = onboardingSwitch;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Inflates and binds a new root {@link View} and all its descendants. */
  public static ActivityDebugMenuBinding inflate(LayoutInflater inflater) {
    // A null parent means the root is attached nowhere and gets no LayoutParams from a parent; the
    // caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  /** Inflates, binds, and attaches to parent if {@code attachToParent} is true. */
  public static ActivityDebugMenuBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so the returned view is the menu root rather than parent;
    // parent only supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_debug_menu, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Binds an existing root {@link View}, instead of inflating a new one. */
  public static ActivityDebugMenuBinding bind(View rootView) {
    // Set just before each break out of missingId, so it always names the first view that was not
    // found.
    int id;
    missingId: {
      Button customEmoji = rootView.findViewById(R.id.activity_debug_menu_custom_emoji);
      if (customEmoji == null) {
        id = R.id.activity_debug_menu_custom_emoji;
        break missingId;
      }
      TextView dashboardItem = rootView.findViewById(R.id.activity_debug_menu_item_dashboard);
      if (dashboardItem == null) {
        id = R.id.activity_debug_menu_item_dashboard;
        break missingId;
      }
      TextView mmImplantItem = rootView.findViewById(R.id.activity_debug_menu_item_mm_implant);
      if (mmImplantItem == null) {
        id = R.id.activity_debug_menu_item_mm_implant;
        break missingId;
      }
      TextView mmIudItem = rootView.findViewById(R.id.activity_debug_menu_item_mm_iud);
      if (mmIudItem == null) {
        id = R.id.activity_debug_menu_item_mm_iud;
        break missingId;
      }
      TextView remindersItem = rootView.findViewById(R.id.activity_debug_menu_item_reminders);
      if (remindersItem == null) {
        id = R.id.activity_debug_menu_item_reminders;
        break missingId;
      }
      Button resetTokenButton = rootView.findViewById(R.id.activity_debug_menu_item_reset_token_button);
      if (resetTokenButton == null) {
        id = R.id.activity_debug_menu_item_reset_token_button;
        break missingId;
      }
      // The token title must exist for bind to succeed, though only the token value is exposed as
      // a field.
      TextView tokenTitle = rootView.findViewById(R.id.activity_debug_menu_item_token_title);
      if (tokenTitle == null) {
        id = R.id.activity_debug_menu_item_token_title;
        break missingId;
      }
      TextView tokenValue = rootView.findViewById(R.id.activity_debug_menu_item_token_value);
      if (tokenValue == null) {
        id = R.id.activity_debug_menu_item_token_value;
        break missingId;
      }
      Button runBackNotificationsButton = rootView.findViewById(R.id.activity_debug_menu_run_back_notifications);
      if (runBackNotificationsButton == null) {
        id = R.id.activity_debug_menu_run_back_notifications;
        break missingId;
      }
      Button sendDataButton = rootView.findViewById(R.id.activity_debug_menu_send_data);
      if (sendDataButton == null) {
        id = R.id.activity_debug_menu_send_data;
        break missingId;
      }
      Switch dateForwardDashboardSwitch = rootView.findViewById(R.id.activity_debug_menu_switch_date_forward_dashboard);
      if (dateForwardDashboardSwitch == null) {
        id = R.id.activity_debug_menu_switch_date_forward_dashboard;
        break missingId;
      }
      Switch onboardingSwitch = rootView.findViewById(R.id.activity_debug_menu_switch_onboarding);
      if (onboardingSwitch == null) {
        id = R.id.activity_debug_menu_switch_onboarding;
        break missingId;
      }
      // Reached only when all twelve lookups returned views.
      return new ActivityDebugMenuBinding((ConstraintLayout) rootView, customEmoji, dashboardItem,
          mmImplantItem, mmIudItem, remindersItem, resetTokenButton, tokenTitle, tokenValue,
          runBackNotificationsButton, sendDataButton, dateForwardDashboardSwitch, onboardingSwitch);
    }
    // For example, if only the onboarding switch is absent, eleven lookups pass and the
    // NullPointerException message ends with the full resource name of
    // activity_debug_menu_switch_onboarding.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
