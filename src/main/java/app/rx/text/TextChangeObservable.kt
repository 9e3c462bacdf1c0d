/*
 * Emits a TextView's text: the current text on subscribe, then the new text on each change. A
 * TextWatcher that is also the subscription's disposable delivers the changes, and disposing it
 * removes the watcher from the view on the main thread.
 */
package app.rx.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import app.rx.BaseObservable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class TextChangeObservable(private val view: TextView) : BaseObservable<CharSequence>() {
    override fun observeSource(observer: Observer<in CharSequence>) {
        val listener = Listener(view, observer)
        // onSubscribe is called before the watcher is attached, so the observer holds the
        // disposable before any text event arrives.
        observer.onSubscribe(listener)
        view.addTextChangedListener(listener)
    }

    override fun getValue(): CharSequence = view.text

    private class Listener(private val view: TextView, private val observer: Observer<in CharSequence>) : MainThreadDisposable(),
        TextWatcher {
        override fun onDispose() {
            view.removeTextChangedListener(this)
        }

        override fun afterTextChanged(editable: Editable) {}

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // Drops text events that arrive after disposal but before the watcher has been
            // removed.
            if (!isDisposed) {
                observer.onNext(charSequence)
            }
        }
    }
}
