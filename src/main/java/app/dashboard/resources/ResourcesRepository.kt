/*
 * Contract for the resources list: read an optional cached copy, replace it, fetch it remotely,
 * and report whether a refetch is due.
 */
package app.dashboard.resources

import com.nortanix.android.planned.model.dashboard.resources.ListResourcesResponse
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface ResourcesRepository {

    fun getCachedResources(): Maybe<ListResourcesResponse>

    fun saveResources(resources: ListResourcesResponse): Completable

    fun fetchResources(): Single<ListResourcesResponse>

    fun isRefreshNeeded(): Single<Boolean>
}
