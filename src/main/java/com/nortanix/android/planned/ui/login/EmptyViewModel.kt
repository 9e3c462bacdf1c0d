/*
 * A ViewModel with no state or behaviour of its own.
 */
package com.nortanix.android.planned.ui.login

import androidx.lifecycle.ViewModel

class EmptyViewModel : ViewModel()
