/*
 * Caches the remotely fetched resources list in Realm as a row holding Gson JSON and a date passed
 * through startOfDay. saveResources clears old rows and stores the serialized list.
 * getCachedResources parses that JSON back, and isRefreshNeeded checks the row's date to decide
 * whether fetchResources should run again.
 */
package app.dashboard.resources

import com.google.gson.Gson
import com.nortanix.android.planned.model.dashboard.resources.ListResourcesResponse
import com.nortanix.android.planned.model.dashboard.resources.ResourcesResponse
import com.nortanix.android.planned.realm.extensions.RealmConfigStore
import com.nortanix.android.planned.realm.extensions.realm
import com.nortanix.android.planned.realm.extensions.save
import com.nortanix.android.planned.realm.extensions.transaction
import app.data.parse.BaseApiService
import app.ui.extensions.countUnitsBetween
import app.ui.extensions.startOfDay
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmObject
import java.util.Calendar

class ResourcesRepositoryImpl(
    private val serviceApi: BaseApiService
) : ResourcesRepository {

    /**
     * copyFromRealm detaches the row so its fields stay readable after use closes the Realm. A
     * missing, invalid or content-less row makes the Maybe complete empty.
     */
    override fun getCachedResources(): Maybe<ListResourcesResponse> = Maybe.fromCallable {
        // Falls back to the default realm when no configuration is registered for the type
        (RealmConfigStore.fetchConfiguration(ResourcesResponse::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(ResourcesResponse::class.java)
                .findFirst()
                ?.takeIf { RealmObject.isValid(it) }
                ?.let { realm.copyFromRealm(it) }
        }?.content?.let { Gson().fromJson(it, ListResourcesResponse::class.java) }
    }

    override fun saveResources(resources: ListResourcesResponse) = Completable.fromCallable {
        (RealmConfigStore.fetchConfiguration(ResourcesResponse::class.java)?.realm() ?: Realm.getDefaultInstance()).transaction {
            // Old rows are removed first, so the findFirst reads in the other methods see only the
            // row saved next.
            it.where(ResourcesResponse::class.java).findAll().deleteAllFromRealm()
        }
        ResourcesResponse(content = Gson().toJson(resources), date = Calendar.getInstance().time.startOfDay()).save()
    }

    override fun fetchResources(): Single<ListResourcesResponse> = serviceApi.getResources()

    /**
     * A missing row or date yields true. A row saved today yields false because both dates go
     * through startOfDay and today is not after it. Otherwise countUnitsBetween must reach at
     * least 7.
     */
    override fun isRefreshNeeded() = Single.fromCallable {
        (RealmConfigStore.fetchConfiguration(ResourcesResponse::class.java)?.realm() ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(ResourcesResponse::class.java)
                .findFirst()
                ?.takeIf { RealmObject.isValid(it) }
                ?.let { realm.copyFromRealm(it) }
        }?.date?.let { dbDate ->
            Calendar.getInstance().time.startOfDay().let { today ->
                today.after(dbDate) && today.countUnitsBetween(dbDate) >= 7
            }
        } ?: true
    }
}
