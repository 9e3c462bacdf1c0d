package app.ui.input

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.spotontracker.R

/**
 * Asks whether to continue without a backup. Each button closes the dialog and then runs its own
 * callback. The system makes a shown dialog anew with no callbacks, so that one closes.
 */
class BackupWarningDialog(private val onPositiveButton: () -> Unit = {}, private val onNegativeButton: () -> Unit = {}) : DialogFragment()
{
	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		if (savedInstanceState != null) dismiss()
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
	{
		val builder = AlertDialog.Builder(requireContext())
		builder.apply {
			setTitle(R.string.proceed_without_backup)
			setMessage(R.string.cannot_safely_backup_your_data)
			setPositiveButton(R.string.proceed, ::onPositiveClick)
			setNegativeButton(R.string.cancel, ::onNegativeClick)
		}

		return builder.create()
	}

	private fun onPositiveClick(di: DialogInterface, which: Int)
	{
		// The dialog is dismissed before the callback runs, so the callback can navigate or show
		// another dialog without this one still open.
		di.dismiss()
		onPositiveButton()
	}

	private fun onNegativeClick(di: DialogInterface, which: Int)
	{
		di.dismiss()
		onNegativeButton()
	}
}
