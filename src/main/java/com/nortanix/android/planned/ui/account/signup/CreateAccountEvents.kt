/*
 * Declares a state holder whose state type is an empty event class.
 */
package com.nortanix.android.planned.ui.account.signup

import app.base.StateViewModel

class CreateAccountEvents : StateViewModel<CreateAccountEvents.Event>() {

  class Event : StateViewModel.ViewModelState
}
