/*
 * Builds the onboarding list of birth-control choices, each holding only a string resource id for
 * its label.
 */
package com.nortanix.android.planned.model.onboarding

import com.spotontracker.R

class OnBoardingBCMethods(val name: Int) {

    companion object {

        const val PILL = 0
        const val PACTH = 1
        const val RING = 2
        const val SHOT = 3
        const val UID = 4
        const val IMPLANT = 5

        /**
         * Builds a new list on every call, in the same order as the constants, so PILL through
         * IMPLANT match list positions 0 to 5.
         */
        fun getListMethods() : List<OnBoardingBCMethods> {
            val list = mutableListOf<OnBoardingBCMethods>()
            list.add(OnBoardingBCMethods(R.string.pill))
            list.add(OnBoardingBCMethods(R.string.patch))
            list.add(OnBoardingBCMethods(R.string.ring))
            list.add(OnBoardingBCMethods(R.string.shot))
            list.add(OnBoardingBCMethods(R.string.iud))
            list.add(OnBoardingBCMethods(R.string.implant))
            return list
        }

    }
}
