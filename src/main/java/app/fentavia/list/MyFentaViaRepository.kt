/*
 * Serves the profile menu list by deferring the formatter's buildMethodList into a Single, so the
 * list is rebuilt on each subscription.
 */
package app.fentavia.list

import app.profile.viewmodel.ReminderListAdapter
import com.nortanix.android.planned.ui.profile.birth.FentaViaDisplayFormatter
import io.reactivex.Single

class MyFentaViaRepository(
    private val profileMyFentaViaBO: FentaViaDisplayFormatter
): MyFentaViaSource {

    override fun getFentaViaList(): Single<List<ReminderListAdapter.ProfileMenuModel>> {

        return Single.fromCallable {
            profileMyFentaViaBO.buildMethodList()
        }
    }
}
