/*
 * Implements DashboardRepository by wrapping synchronous business-object calls in deferred RxJava
 * sources. Article loading goes straight to the API service, and the future-date flag is kept in
 * the shared preference store.
 */
package app.dashboard

import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.bo.DrawerBO
import com.nortanix.android.planned.model.bo.PeriodAndFertileWindowBO
import com.nortanix.android.planned.model.bo.dashboard.DashboardBOFactory
import com.nortanix.android.planned.model.dashboard.DashboardType
import com.nortanix.android.planned.model.dashboard.resources.Article
import app.data.parse.BaseApiService
import app.storage.SharedPrefsStore
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date

class DashboardRepositoryImpl(
    mPref: SharedPrefsStore,
    private val dashboardBOFactory: DashboardBOFactory,
    private val drawerBO: DrawerBO,
    private val periodBO: PeriodAndFertileWindowBO,
    private val serviceApi: BaseApiService
) : DashboardRepository {

    private val preferences = mPref

    /**
     * fromCallable runs the drawer call only on subscription, and its return value is discarded.
     */
    override fun addOrRemoveEmojiLog(date: Date, key: String) = Completable.fromCallable {
        drawerBO.addOrRemoveEmojiLogOnlyByDate(key, date)
    }

    override fun createPeriodEvent(date: Date) = Completable.fromCallable {
        periodBO.createPeriodEvent(date, true)
    }

    override fun getArticles(): Single<List<Article>> = serviceApi.getArticles()

    /**
     * The type may be null and is passed to the factory as is; a null result from getType would
     * surface as an error rather than a value.
     */
    override fun getDashboardType(type: BcType?, date: Date) = Single.fromCallable<DashboardType> {
        dashboardBOFactory.getDashboard(type).getType(date)
    }

    override fun setFutureDateEnabled(enabled: Boolean) {
        preferences.put("dashboard_future_date", enabled)
    }

    /**
     * Reads the same key that setFutureDateEnabled writes, decoded through BooleanTypeToken; an
     * unset key yields false.
     */
    override fun isFutureDateEnabled(): Boolean = preferences.get("dashboard_future_date", BooleanTypeToken().type) ?: false
}
