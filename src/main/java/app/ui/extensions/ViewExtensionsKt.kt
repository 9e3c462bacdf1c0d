/*
 * Small View helpers. They resolve colour and drawable resources through the view's own context,
 * hide the soft keyboard, report focus loss, and find the RecyclerView position a SnapHelper would
 * settle on.
 */
package app.ui.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

fun View.setBackgroundColorRes(colorId: Int) {
    setBackgroundColor(ContextCompat.getColor(context, colorId))
}

fun ImageView.setDrawableFromResource(drawableId: Int) {
    setImageDrawable(ContextCompat.getDrawable(context, drawableId))
}

/**
 * Tints the image with the colour resource.
 */
fun ImageView.setTintFromColor(colorId: Int) {
    // setColorFilter with a colour int uses PorterDuff SRC_ATOP, so opaque pixels take the colour
    // and transparency is kept.
    setColorFilter(ContextCompat.getColor(context, colorId))
}

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flags 0 hides the keyboard however it was shown.
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Calls [listener] with false each time the view loses focus.
 */
fun View.setOnFocusLostListener(listener: (Boolean) -> Unit) {
    // The listener only ever receives false; gaining focus is ignored.
    setOnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) listener(hasFocus)
    }
}

/**
 * The adapter position of the view this helper snaps to, or -1 when there is none.
 */
fun SnapHelper.findSnapPosition(recyclerView: RecyclerView): Int {
    val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
    val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
    return layoutManager.getPosition(snapView)
}
