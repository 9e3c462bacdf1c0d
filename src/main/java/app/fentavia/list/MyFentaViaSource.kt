/*
 * Contract for loading profile menu entries asynchronously as one Single.
 */
package app.fentavia.list

import app.profile.viewmodel.ReminderListAdapter
import io.reactivex.Single

interface MyFentaViaSource {
    fun getFentaViaList(): Single<List<ReminderListAdapter.ProfileMenuModel>>
}
