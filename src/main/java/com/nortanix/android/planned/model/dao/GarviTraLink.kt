/*
 * Pairs each of the two links' string resource label with the CtaAction it triggers.
 */
package com.nortanix.android.planned.model.dao

import garvitra.ui.CtaAction
import com.spotontracker.R

enum class GarviTraLink(val description: Int, val action: CtaAction) {

    LINK_EDUCATOR(R.string.missed_method_f1_link_chat_educator, CtaAction.CHAT_WITH_EDUCATOR),
    LINK_BOOK(R.string.missed_method_f1_link_chat_book_an_appointment, CtaAction.BOOK_APPOINTMENT)
}
