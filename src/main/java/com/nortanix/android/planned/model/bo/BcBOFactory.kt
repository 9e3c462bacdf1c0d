/*
 * Contract for getting the business object that handles a given birth control type.
 */
package com.nortanix.android.planned.model.bo

import com.nortanix.android.planned.model.BcType

interface BcBOFactory {
    fun getBO(bcType: BcType): BaseBcBO
}
