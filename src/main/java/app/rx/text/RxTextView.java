/*
 * Wraps TextViewKt.textChanges so callers get a TextView's text changes statically.
 */
package app.rx.text;

import android.widget.TextView;

import app.rx.BaseObservable;

public final class RxTextView {
    public static final BaseObservable<CharSequence> textChanges(TextView view) {
        return TextViewKt.textChanges(view);
    }
}
