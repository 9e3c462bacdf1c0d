/*
 * Models the three states of the profile header and maps each to an avatar drawable: an
 * uninitialized state with no avatar, an anonymous user, and a user with an account whose avatar
 * follows their birth-control type.
 */
package com.nortanix.android.planned.ui.profile.header

import com.nortanix.android.planned.model.BcType
import com.spotontracker.R

sealed class ProfileUserState {

    abstract val avatarResId: Int

    object Uninitialized : ProfileUserState() {
        override val avatarResId: Int
            get() = throw IllegalStateException("No avatar associated with ProfileUserState.Uninitialized")
    }

    object AnonymousUser : ProfileUserState() {
        override val avatarResId: Int
            get() = R.drawable.ic_profile_avatar_no_account
    }

    /**
     * A null bcType, or any type not listed, falls back to the period-only avatar; for example
     * BcType.RING gives the ring avatar while null gives the period-only one.
     */
    data class UserWithAccount(val email: String, val bcType: BcType?): ProfileUserState() {
        override val avatarResId: Int
            get() = when (bcType) {
                BcType.PILL -> R.drawable.ic_profile_avatar_bc_pills
                BcType.RING -> R.drawable.ic_profile_avatar_bc_ring
                BcType.PATCH -> R.drawable.ic_profile_avatar_bc_patch
                BcType.SHOT -> R.drawable.ic_profile_avatar_bc_shot
                BcType.IMPLANT -> R.drawable.ic_profile_avatar_bc_implant
                BcType.IUD -> R.drawable.ic_profile_avatar_bc_iud
                else -> R.drawable.ic_profile_avatar_period_only_user
            }
    }
}
