package com.nortanix.android.planned.ui.profile.reminders.debug

import com.nortanix.android.planned.ui.profile.reminders.debug.state.DebugNotification
import com.nortanix.android.planned.ui.profile.reminders.debug.state.DebugUser

/**
 * Describes the various states that our notifications debugging screen can be in.
 */
sealed class NotificationsDebugState {
    /**
     * Loading and Error carry no data, so they are singletons and are matched without is.
     */
    object Loading : NotificationsDebugState()
    object Error : NotificationsDebugState()
    /**
     * The only state with content: the user whose identity is shown and the notifications to list.
     */
    data class Success(
            val user: DebugUser,
            val notifications: List<DebugNotification>
    ) : NotificationsDebugState()
}
