/*
 * Turns a TextView's text, first its current value and then each change, into an observable.
 */
@file:JvmName("TextViewKt")

package app.rx.text

import android.widget.TextView
import app.rx.BaseObservable

fun TextView.textChanges(): BaseObservable<CharSequence> = TextChangeObservable(this)
