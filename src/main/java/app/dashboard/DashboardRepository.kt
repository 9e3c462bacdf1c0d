/*
 * Declares the dashboard data operations: emoji-log and period-event writes return Completable,
 * article and dashboard-type reads return Single, and a plain getter and setter hold the
 * future-date flag.
 */
package app.dashboard

import com.nortanix.android.planned.model.BcType
import com.nortanix.android.planned.model.dashboard.DashboardType
import com.nortanix.android.planned.model.dashboard.resources.Article
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date

interface DashboardRepository {

    fun addOrRemoveEmojiLog(date: Date, key: String): Completable

    fun createPeriodEvent(date: Date): Completable

    fun getArticles(): Single<List<Article>>

    fun getDashboardType(type: BcType?, date: Date): Single<DashboardType>

    fun setFutureDateEnabled(enabled: Boolean)

    fun isFutureDateEnabled(): Boolean
}
