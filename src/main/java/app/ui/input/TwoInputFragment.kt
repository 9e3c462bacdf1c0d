/*
 * Base for screens with one or two text fields and a main button: subclasses fill in the views
 * through setupInputOne, setupInputTwo, setButton and the text setters, while initialize hides the
 * optional views and starts validation. Validation combines the latest text of both fields, then
 * enables the button when both hold non-blank text and disables it otherwise. Every text change
 * also clears any shown input error. The show and clear methods keep two flags in step with each
 * field's TransitionDrawable background, so that each transition is started or reversed once per
 * change of state.
 */
package app.ui.input

import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.base.BaseBindingFragment
import app.base.StateViewModel
import app.ui.binding.ActivityAccountBinding
import app.ui.extensions.hideKeyboard
import app.ui.extensions.setFontRes
import com.jakewharton.rxbinding3.widget.textChanges
import com.nortanix.android.planned.ui.account.passwordToggle.PasswordToggleInputLayout
import com.spotontracker.R
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import timber.log.Timber

abstract class TwoInputFragment<S : StateViewModel.ViewModelState, M: StateViewModel<S>> : BaseBindingFragment<ActivityAccountBinding, S, M>()
{
	/**
	 * True while the matching field's background transition sits in its forward (error) state;
	 * every start or reverse of that transition flips this flag with it.
	 */
	private var inputOneError = false
	private var inputTwoError = false

	/**
	 * Built on first access, so the binding must already exist by then. RxBinding's textChanges
	 * emits the current text when subscribed, so combineLatest emits at once rather than waiting
	 * for both fields to be edited.
	 */
	private val combinedInputs: Observable<Pair<String, String>> by lazy(LazyThreadSafetyMode.NONE)
	{
		val inputOneChanges = binding.inputOne.textChanges()
		val inputOneText = inputOneChanges.map { it.toString() }

		val inputTwoChanges = binding.inputTwo.textChanges()
		val inputTwoText = inputTwoChanges.map { it.toString() }

		Observables.combineLatest(inputOneText, inputTwoText)
	}

	override fun initialize(bundle: Bundle?)
	{
		resetViews()
		setStatusBarWhite()

		// Cleared before validation is bound, so the first emission's clearInputErrors finds no
		// flag set and reverses no transition.
		inputOneError = false
		inputTwoError = false

		bindValidation()
	}

	override fun createBinding(inflater: LayoutInflater, parent: FrameLayout, attach: Boolean): ActivityAccountBinding
	{
		return ActivityAccountBinding.inflate(inflater, parent, attach)
	}

	// The toggle is only shown for text password inputs
	private fun updatePasswordToggle(inputType: Int, layout: PasswordToggleInputLayout)
	{
		// With TYPE_CLASS_TEXT = 0x1 and TYPE_TEXT_VARIATION_PASSWORD = 0x80, an input type of
		// 0x81 gives 0x81 xor 0x1 = 0x80, so the toggle is shown. Adding any extra flag, such as a
		// no-suggestions flag, leaves other bits set after the xor, so the toggle stays hidden.
		val isPassword = (inputType xor InputType.TYPE_CLASS_TEXT) == InputType.TYPE_TEXT_VARIATION_PASSWORD
		layout.passwordToggleVisible = isPassword
	}

	private fun isInputValid(pair: Pair<String, String>): Boolean
	{
		// Blank includes whitespace only, so an input of "   " counts as empty.
		return !pair.first.isNullOrBlank() && !pair.second.isNullOrBlank()
	}

	private fun bindValidation()
	{
		val b = combinedInputs
				.map {
					isInputValid(it)
				}
				.subscribe(::updateButtonState) {
					Timber.e(it, "Failed to set up binding.button enable logic.")
				}

		addDisposable(b)
	}

	/**
	 * In milliseconds, as passed to TransitionDrawable.
	 */
	private val transitionDuration = 100

	private fun updateButtonState(enabled: Boolean)
	{
		// Runs on every keystroke, so an error shown by a subclass disappears as soon as the user
		// edits either field.
		clearInputErrors()

		if (enabled)
			enableButton()
		else
			disableButton()
	}

	private fun resetViews()
	{
		// Only the second field is hidden here; it becomes visible once setupInputTwo is called.
		binding.inputTwo.visibility = View.GONE
		binding.errorMessage.visibility = View.INVISIBLE
		binding.caption.visibility = View.INVISIBLE
		binding.link.visibility = View.GONE
	}

	protected fun clearInputErrors()
	{
		clearInputOneError()
		clearInputTwoError()
	}

	protected fun disableButton()
	{
		binding.button.isEnabled = false
		activity?.let { binding.button.setTextColor(ContextCompat.getColor(it, R.color.boulder)) }
	}

	protected fun enableButton()
	{
		binding.button.isEnabled = true
		activity?.let { binding.button.setTextColor(ContextCompat.getColor(it, R.color.white)) }
	}

	protected fun clearErrorStates()
	{
		// Hidden here whatever the flags are, unlike clearInputOneError and clearInputTwoError,
		// which hide the message only when their own flag is set.
		binding.errorMessage.visibility = View.INVISIBLE

		if (inputOneError)
		{
			inputOneError = false
			(binding.inputOne.background as TransitionDrawable).reverseTransition(transitionDuration)
		}

		if (inputTwoError)
		{
			inputTwoError = false
			(binding.inputTwo.background as TransitionDrawable).reverseTransition(transitionDuration)
		}
	}

	protected fun showErrorOnBoth(errorMsg: String)
	{
		binding.errorMessage.visibility = View.VISIBLE
		binding.errorMessage.text = errorMsg

		if (!inputOneError)
		{
			inputOneError = true
			(binding.inputOne.background as TransitionDrawable).startTransition(transitionDuration)
		}

		if (!inputTwoError)
		{
			inputTwoError = true
			(binding.inputTwo.background as TransitionDrawable).startTransition(transitionDuration)
		}
	}

	protected fun clearInputOneError()
	{
		if (inputOneError)
		{
			// The message view is shared by both fields, so clearing this field's error also hides
			// any text shown for the other field.
			binding.errorMessage.visibility = View.INVISIBLE
			inputOneError = false
			(binding.inputOne.background as TransitionDrawable).reverseTransition(transitionDuration)
		}
	}

	protected fun showInputOneError(errorMsg: String)
	{
		// Moves focus to the field at fault before showing the message.
		binding.inputOne.requestFocus()

		binding.errorMessage.visibility = View.VISIBLE
		binding.errorMessage.text = errorMsg

		if (!inputOneError)
		{
			inputOneError = true
			(binding.inputOne.background as TransitionDrawable).startTransition(transitionDuration)
		}
	}

	protected fun clearInputTwoError()
	{
		if (inputTwoError)
		{
			binding.errorMessage.visibility = View.INVISIBLE
			inputTwoError = false
			(binding.inputTwo.background as TransitionDrawable).reverseTransition(transitionDuration)
		}
	}

	protected fun showInputTwoError(errorMsg: String)
	{
		binding.inputTwo.requestFocus()

		binding.errorMessage.visibility = View.VISIBLE
		binding.errorMessage.text = errorMsg

		if (!inputTwoError)
		{
			inputTwoError = true
			(binding.inputTwo.background as TransitionDrawable).startTransition(transitionDuration)
		}
	}

	protected fun setButton(text: String, listener: () -> Unit)
	{
		binding.button.text = text

		// Each call replaces the previous listener.
		binding.button.setOnClickListener {
			listener()
		}

		binding.button.visibility = View.VISIBLE
	}

	protected fun setHelperText(text: String)
	{
		binding.caption.text = text
		binding.caption.visibility = View.VISIBLE
	}

	protected fun setFooterText(text: String)
	{
		binding.header.text = text
	}

	protected fun setupInputOne(hint: String, inputType: Int, initialValue: String = "")
	{
		binding.inputOne.hint = hint
		binding.inputOne.inputType = inputType
		binding.inputOne.visibility = View.VISIBLE
		binding.inputOne.setFontRes(R.font.avenir_next_demi_bold)
		binding.inputOne.setText(initialValue)
		// Go is the default when there is one field; setupInputTwo changes this field to Next.
		// Calling setupInputOne after setupInputTwo would therefore set it back to Go.
		binding.inputOne.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_GO

		binding.inputOne.setOnEditorActionListener { _, actionId, _ ->
			if (actionId == EditorInfo.IME_ACTION_GO)
			{
				// Clicks only when validation has enabled the button. The action is consumed
				// (true) even when nothing happens, so the keyboard takes no further action on it.
				if (binding.button.isEnabled)
				{
					binding.button.performClick()
					view?.hideKeyboard()
				}

				true
			}
			else
				false
		}

		updatePasswordToggle(inputType, binding.inputOneLayout)
	}

	protected fun setupInputTwo(hint: String, inputType: Int, initialValue: String = "")
	{
		binding.inputTwo.hint = hint
		binding.inputTwo.inputType = inputType
		binding.inputTwo.visibility = View.VISIBLE
		binding.inputTwo.setFontRes(R.font.avenir_next_demi_bold)
		binding.inputTwo.setText(initialValue)

		// Lets the keyboard move from the first field to the second, while Go on the second field
		// submits.
		binding.inputOne.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_NEXT
		binding.inputTwo.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_GO

		binding.inputTwo.setOnEditorActionListener { _, actionId, _ ->

			if (actionId == EditorInfo.IME_ACTION_GO)
			{
				if (binding.button.isEnabled)
				{
					binding.button.performClick()
					view?.hideKeyboard()
				}

				true
			}
			else
				false
		}

		updatePasswordToggle(inputType, binding.inputTwoLayout)
	}

	protected fun setLinkButton(text: String, listener: () -> Unit)
	{
		binding.link.setText(text)

		binding.link.setOnClickListener {
			listener()
		}

		binding.link.visibility = View.VISIBLE
	}
}
