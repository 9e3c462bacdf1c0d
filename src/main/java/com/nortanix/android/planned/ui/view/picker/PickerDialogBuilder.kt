/*
 * Builds an AlertDialog builder holding one NumberPicker, which shows either a plain integer range
 * or a list of labels. The builder instance keeps the last confirmed value in selectedValue and
 * restores it into the picker on the next buildDialog call, so reusing one builder keeps the
 * user's choice. setSelectedValue seeds that value before the first dialog.
 */
package com.nortanix.android.planned.ui.view.picker

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.RelativeLayout

import com.spotontracker.R

class PickerDialogBuilder {

    private var selectedValue: Int? = null

    private fun createNumberPicker(context: Context, min: Int, max: Int): NumberPicker = NumberPicker(context).apply {
        this.minValue = min
        this.maxValue = max
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change only by scrolling.
        this.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    private fun createValuesPicker(context: Context, values: Array<String>): NumberPicker = NumberPicker(context).apply {
        // Labels map to values 1..values.size, so with three labels, picking the third gives value
        // 3, not index 2.
        this.minValue = 1
        this.displayedValues = values
        this.maxValue = values.size
        this.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
    }

    private fun dismissDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    /**
     * The picked value goes to the listener in the slot normally used for the button index, so the
     * listener reads the number from its second argument.
     */
    private fun onPositiveClicked(numberPicker: NumberPicker, listenerPositive: DialogInterface.OnClickListener, di: DialogInterface, i: Int) {
        selectedValue = numberPicker.value
        listenerPositive.onClick(di, numberPicker.value)
    }

    fun buildDialog(context: Context, min: Int, max: Int, values: Array<String>?, listenerPositive: DialogInterface.OnClickListener): AlertDialog.Builder {
        val layout = RelativeLayout(context)
        val numberPicker = if (values != null) createValuesPicker(context, values) else createNumberPicker(context, min, max)

        // Must come after the range or labels are set up, because the picker's value only has
        // meaning within its min and max.
        selectedValue?.let {
            // Restore the previously selected value
            numberPicker.value = it
        }


        val mainLayoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(50, 50)
        val numberPickerLayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply { addRule(RelativeLayout.CENTER_HORIZONTAL) }

        layout.layoutParams = mainLayoutParams
        layout.addView(numberPicker, numberPickerLayoutParams)

        return AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                .setView(layout)
                .setNegativeButton(R.string.cancel) { dialogInterface, i ->
                    dismissDialog(dialogInterface, i)
                }.setPositiveButton(R.string.set) { dialogInterface, i ->
                    onPositiveClicked(numberPicker, listenerPositive, dialogInterface, i)
                }
    }

    fun setSelectedValue(value: Int) {
        selectedValue = value
    }
}
