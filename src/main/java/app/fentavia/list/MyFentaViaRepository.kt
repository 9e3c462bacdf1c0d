package app.fentavia.list

import app.profile.viewmodel.ReminderListAdapter
import com.nortanix.android.planned.ui.profile.birth.FentaViaDisplayFormatter
import g.b.u

class MyFentaViaRepository(
    private val profileMyFentaViaBO: FentaViaDisplayFormatter
): MyFentaViaSource {

    /**
     * The formatter runs only when the returned single is subscribed, not when this is called.
     */
    override fun getFentaViaList(): u<List<ReminderListAdapter.ProfileMenuModel>> {

        return u.m {
            profileMyFentaViaBO.getListMyFentaVia()
        }
    }
}
