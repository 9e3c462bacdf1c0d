/*
 * Two states for the account screen: signed in with an email, or anonymous.
 */
package com.nortanix.android.planned.ui.profile.myaccount

import app.base.StateViewModel

sealed class MyAccountState : StateViewModel.ViewModelState {
    data class Account(val email: String) : MyAccountState()
    object Anonymous : MyAccountState()
}
