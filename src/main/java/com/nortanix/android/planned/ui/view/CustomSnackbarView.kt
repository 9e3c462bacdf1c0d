/*
 * Inflates a header layout into this RelativeLayout and turns one phrase in each of two TextViews
 * into a clickable link. The title's sign-up phrase calls onSignUp and the dismiss text's phrase
 * calls onDismiss on the registered SnackbarListener. The phrase searched for depends on the
 * default locale's language code: "es" picks the Spanish wording and any other code the English
 * one. Links are built once during construction, but the listener is read only at click time, so
 * setListener may come later; clicks made before it do nothing.
 */
package com.nortanix.android.planned.ui.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.spotontracker.R
import java.util.Locale

class CustomSnackbarView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private var listener: SnackbarListener? = null

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.custom_snackbar_view_header, this, true)
        applySignUpLink()
        applyDismissLink()
    }

    init {
        initView()
    }

    private fun applyDismissLink() {
        val notSignedInDismiss = requireViewById<TextView>(R.id.not_signed_in_dismiss)
        val dismiss = SpannableString(notSignedInDismiss.text)
        val dismissStart: Int
        val dismissEnd: Int

        // Lowercasing with Locale.ROOT keeps the comparison independent of the device locale's
        // casing rules; the chosen phrase must appear verbatim in the layout text for that
        // language.
        if (Locale.getDefault().language.lowercase(Locale.ROOT) != "es") {
            dismissStart = notSignedInDismiss.text.indexOf("Not now")
            dismissEnd = dismissStart + "Not now".length

        } else {
            dismissStart = notSignedInDismiss.text.indexOf("Ahora no")
            dismissEnd = dismissStart + "Ahora no".length
        }

        // The span covers start up to end, exclusive, so "Not now" found at index 10 spans 10 to
        // 17.
        dismiss.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener?.onDismiss()
                }
            },
            dismissStart,
            dismissEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        notSignedInDismiss.text = dismiss
        // LinkMovementMethod routes touches on the TextView to its ClickableSpan; without it the
        // span is drawn but onClick never fires.
        notSignedInDismiss.movementMethod = LinkMovementMethod.getInstance()

    }

    private fun applySignUpLink() {
        val notSignedIn = requireViewById<TextView>(R.id.not_signed_in_title)
        val signUp = SpannableString(notSignedIn.text)
        val signUpStart: Int
        val signUpEnd: Int

        if (Locale.getDefault().language.lowercase(Locale.ROOT) != "es") {
            signUpStart = notSignedIn.text.indexOf("Sign up")
            signUpEnd = signUpStart + "Sign up".length

        } else {
            signUpStart = notSignedIn.text.indexOf("Registrate")
            signUpEnd = signUpStart + "Registrate".length
        }

        signUp.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener?.onSignUp()
                }
            },
            signUpStart,
            signUpEnd,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        notSignedIn.text = signUp
        notSignedIn.movementMethod = LinkMovementMethod.getInstance()

    }

    fun setListener(listener: SnackbarListener) {
        this.listener = listener
    }

    interface SnackbarListener {
        fun onSignUp()
        fun onDismiss()
    }

}
