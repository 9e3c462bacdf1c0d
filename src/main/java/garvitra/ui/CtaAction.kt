/*
 * Two link actions: chatting with an educator, or booking an appointment.
 */
package garvitra.ui

/**
 * Actions behind the links of a missed-method card.
 */
enum class CtaAction {
    CHAT_WITH_EDUCATOR,
    BOOK_APPOINTMENT
}
