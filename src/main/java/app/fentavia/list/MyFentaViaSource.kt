package app.fentavia.list

import app.profile.viewmodel.ReminderListAdapter
import g.b.u

/**
 * Supplies the birth control entries shown in the profile menu.
 */
interface MyFentaViaSource {
    fun getFentaViaList(): u<List<ReminderListAdapter.ProfileMenuModel>>
}
