package app.ui.extensions

import android.graphics.Color
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun TextView.setFontRes(fontId: Int) {
    typeface = ResourcesCompat.getFont(context, fontId)
}

fun TextView.setTextColorRes(colorId: Int) {
    setTextColor(ContextCompat.getColor(context, colorId))
}

fun TextView.setTextSizeRes(dimenId: Int) {
    // getDimension returns pixels, so the size unit must be pixels to avoid scaling the value a
    // second time.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(dimenId))
}

fun TextView.setEmojiText(emoji: String) {
    text = emoji
}

/**
 * Opaque text colour, so the emoji show in their own colours rather than faded by a light one.
 */
fun TextView.setEmojiTextColored(emoji: String) {
    setTextColor(Color.BLACK)
    setEmojiText(emoji)
}

/**
 * Calls [callback] with the new text after each edit.
 */
fun TextView.addTextChangedCallback(callback: (String) -> Unit) {
    doAfterTextChanged { callback(it?.toString().orEmpty()) }
}

/**
 * Shows each value of [text] while [owner] is active; a value equal to the shown text is skipped,
 * so the cursor stays where the user is typing.
 */
fun TextView.bindTo(text: LiveData<String>, owner: LifecycleOwner) {
    text.observe(owner) { if (it != this.text.toString()) this.text = it }
}
