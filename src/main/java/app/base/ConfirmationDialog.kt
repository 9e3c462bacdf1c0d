/*
 * Builds and shows styled alert dialogs with two or three buttons for fixed app prompts. Each
 * public show method picks a title, a message and button labels from string resources and passes
 * the caller's lambdas down. Calls go through showConfirmation or showMessage, which resolve
 * resource ids, into showDialog. showDialog colours the title and message with spans, wires the
 * buttons and cancel to the click helpers, and shows a new ConfirmationDialog on the same context.
 * A null button resource leaves that button out, and empty lambdas stand for actions the caller
 * does not handle.
 */
package app.base

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.spotontracker.R

class ConfirmationDialog(context: Context) : AlertDialog(context, R.style.ConfirmationDialogStyle) {

    /**
     * Runs for the button labelled with positiveRes. Dismissing first means the dialog is already
     * closing when the caller's action runs. The which parameter is taken only to match the click
     * listener's signature.
     */
    private fun onPositiveClick(
        onPositiveButtonClick: () -> Unit,
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        onPositiveButtonClick()
    }

    private fun onNegativeClick(
        onNegativeButtonClick: () -> Unit,
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        onNegativeButtonClick()
    }

    private fun onNeutralClick(onNeutralButtonClick: () -> Unit, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        onNeutralButtonClick()
    }

    /**
     * There is no dismiss call here because cancelling a dialog already dismisses it. This runs
     * when the dialog is cancelled, for example by the back action, since touch-outside cancel is
     * turned off in showDialog.
     */
    private fun onCancelClick(onCancelButtonClick: () -> Unit, dialog: DialogInterface) {
        onCancelButtonClick()
    }

    private fun showDialog(
        @StringRes titleResId: Int,
        message: String,
        @StringRes positiveRes: Int,
        @StringRes negativeRes: Int?,
        onPositiveButtonClick: () -> Unit,
        onNegativeButtonClick: () -> Unit,
        @StringRes neutralRes: Int?,
        onNeutralButtonClick: () -> Unit,
        onCancelClick: () -> Unit
    ) {
        // The title is black over its full length and the message uses the boulder colour. Each
        // span covers index 0 up to the text length, so a 12-character title gets one span over
        // 0..12.
        val titleSpannable = context.getString(titleResId)
        val titleSp = SpannableStringBuilder(titleSpannable).apply {
            setSpan(ForegroundColorSpan(Color.BLACK), 0, titleSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val messageSp = SpannableStringBuilder(message).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.boulder)),
                0,
                message.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // A new dialog is built on the same context instead of configuring this instance, so each
        // call produces an independent dialog and the receiving instance is never shown.
        ConfirmationDialog(context).apply {
            setTitle(titleSp)
            setMessage(messageSp)
            // The confirming action is placed in the negative button slot and the declining one in the positive slot
            setButton(BUTTON_NEGATIVE, context.getString(positiveRes)) { dialog, which ->
                onPositiveClick(onPositiveButtonClick, dialog, which)
            }
            // When negativeRes is null, only the confirming button is shown, as in
            // showNotSavedError.
            if (negativeRes != null) {
                setButton(BUTTON_POSITIVE, context.getString(negativeRes)) { dialog, which ->
                    onNegativeClick(onNegativeButtonClick, dialog, which)
                }
            }
            if (neutralRes != null) {
                setButton(BUTTON_NEUTRAL, context.getString(neutralRes)) { dialog, which ->
                    onNeutralClick(onNeutralButtonClick, dialog, which)
                }
            }
            setOnCancelListener {
                this.onCancelClick(onCancelClick, it)
            }
            // Outside taps do not cancel the dialog. It closes only through a button or a cancel
            // such as back, and a cancel is routed to onCancelClick.
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * Resolves the message resource to text before delegating. Callers that already have a runtime
     * String go straight to showDialog instead.
     */
    private fun showMessage(
        @StringRes titleResId: Int,
        @StringRes messageResId: Int,
        @StringRes positiveRes: Int,
        @StringRes negativeRes: Int?,
        onPositiveButtonClick: () -> Unit,
        onNegativeButtonClick: () -> Unit,
        @StringRes neutralRes: Int?,
        onNeutralButtonClick: () -> Unit,
        onCancelClick: () -> Unit
    ) {
        val messageString = context.getString(messageResId)

        showDialog(
            titleResId,
            messageString,
            positiveRes,
            negativeRes,
            onPositiveButtonClick,
            onNegativeButtonClick,
            neutralRes,
            onNeutralButtonClick,
            onCancelClick
        )
    }

    /**
     * Shows the default prompt with the default labels. The confirming lambda is the only caller
     * action; the declining button and cancel just close the dialog.
     */
    fun showDefaultConfirmation(
        onPositiveButtonClick: () -> Unit
    ) = showConfirmation(
        R.string.confirmation_dialog_message_default,
        R.string.confirmation_dialog_positive_default,
        R.string.confirmation_dialog_negative_default,
        onPositiveButtonClick
    )

    /**
     * Fixes the title to confirmation_dialog_title and passes no neutral button. The declining
     * button and cancel only close the dialog.
     */
    private fun showConfirmation(
        @StringRes message: Int,
        @StringRes positiveRes: Int,
        @StringRes negativeRes: Int,
        onPositiveButtonClick: () -> Unit
    ) {
        showMessage(
            R.string.confirmation_dialog_title,
            message,
            positiveRes,
            negativeRes,
            onPositiveButtonClick,
            {},
            null,
            {},
            {}
        )
    }

    /**
     * Resolves the replace_bc_method_title string itself and uses it as the message text, so it
     * calls showDialog directly.
     */
    fun showReplaceBcMethod(onPositiveButtonClick: () -> Unit) = showDialog(
        R.string.confirmation_dialog_title,
        context.resources.getString(R.string.replace_bc_method_title),
        R.string.replace_bc_positive,
        R.string.replace_bc_negative,
        onPositiveButtonClick,
        {},
        null,
        {},
        {}
    )

    fun showChangeBc(onPositiveButtonClick: () -> Unit) = showConfirmation(
        R.string.confirmation_dialog_message_change_bc,
        R.string.confirmation_dialog_positive_button_change_bc,
        R.string.confirmation_dialog_negative_button_change_bc,
        onPositiveButtonClick
    )

    /**
     * The message is shown as given. Both buttons forward to the caller, and cancel does nothing.
     */
    fun showStatusMigrationError(
        message: String,
        onPositiveButtonClick: () -> Unit,
        onNegativeButtonClick: () -> Unit
    ) = showDialog(
        R.string.title_crash_error_status_migration,
        message,
        R.string.positive_button_error_status_migration,
        R.string.negative_button_error_status_migration,
        onPositiveButtonClick,
        onNegativeButtonClick,
        null,
        {},
        {}
    )

    /**
     * This is the only caller that passes a neutral resource, so it is the only dialog here with
     * three buttons. Cancel is a no-op.
     */
    fun showStatusMigrationErrorWithNeutral(
        onPositiveButtonClick: () -> Unit,
        onNegativeButtonClick: () -> Unit,
        onNeutralButtonClick: () -> Unit
    ) = showMessage(
        R.string.title_error_status_migration,
        R.string.msg_error_status_migration,
        R.string.positive_button_error_status_migration,
        R.string.negative_button_error_status_migration,
        onPositiveButtonClick,
        onNegativeButtonClick,
        R.string.neutral_button_error_status_migration,
        onNeutralButtonClick,
        {}
    )

    /**
     * Cancel reuses onPositiveButtonClick, so backing out runs the same action as the confirming
     * button; showGooglePermission does the same.
     */
    fun showGooglePermError(
        onPositiveButtonClick: () -> Unit,
        onNegativeButtonClick: () -> Unit
    ) = showMessage(
        R.string.title_error_google_perm,
        R.string.msg_error_google_perm,
        R.string.positive_button_error_google_perm,
        R.string.negative_button_error_google_perm,
        onPositiveButtonClick,
        onNegativeButtonClick,
        null,
        {},
        onPositiveButtonClick
    )

    fun showGooglePermission(
        onPositiveButtonClick: () -> Unit,
        onNegativeButtonClick: () -> Unit
    ) = showMessage(
        R.string.title_google_perm,
        R.string.msg_google_perm,
        R.string.positive_button_google_perm,
        R.string.negative_button_google_perm,
        onPositiveButtonClick,
        onNegativeButtonClick,
        null,
        {},
        onPositiveButtonClick
    )

    /**
     * The confirming label is the restart option and the declining one is cancel. Both lambdas
     * come from the caller, while cancel does nothing.
     */
    fun showInAppUpdate(
        onPositiveButtonClick: () -> Unit,
        onNegativeButtonClick: () -> Unit
    ) = showMessage(
        R.string.in_app_update_android_title,
        R.string.in_app_update_android_message,
        R.string.in_app_update_android_option_restart,
        R.string.in_app_update_android_option_cancel,
        onPositiveButtonClick,
        onNegativeButtonClick,
        null,
        {},
        {}
    )

    /**
     * The declining button uses the platform android.R.string.cancel label rather than an app
     * string.
     */
    fun showLogOut(onPositiveButtonClick: () -> Unit) = showMessage(
        R.string.log_out,
        R.string.log_out_confirmation_message,
        R.string.yes,
        android.R.string.cancel,
        onPositiveButtonClick,
        {},
        null,
        {},
        {}
    )

    /**
     * Single-button variant: negativeRes is null, so only the confirming button appears and the
     * negative lambda is never attached.
     */
    fun showNotSavedError(
        message: String,
        onPositiveButtonClick: () -> Unit
    ) = showDialog(
        R.string.title_crash_error_status_migration,
        message,
        R.string.confirmation_dialog_positive_button_not_saved,
        null,
        onPositiveButtonClick,
        {},
        null,
        {},
        {}
    )

    /**
     * Uses the same button labels as the confirming button in showNotSavedError, but adds a
     * declining button and a fixed message resource.
     */
    fun showNotSaved(onPositiveButtonClick: () -> Unit) = showConfirmation(
        R.string.confirmation_dialog_message_not_saved,
        R.string.confirmation_dialog_positive_button_not_saved,
        R.string.confirmation_dialog_negative_button_not_saved,
        onPositiveButtonClick
    )
}
