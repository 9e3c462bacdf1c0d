/*
 * Loads the resource lists for the resources tab and records FAQ category views.
 */
package com.nortanix.android.planned.ui.home.resources

import androidx.lifecycle.MutableLiveData
import app.analytics.events.Analytics
import app.analytics.events.HelpEngagementEvent
import app.analytics.events.HelpProperty
import app.base.DisposableViewModel
import app.dashboard.resources.ResourcesRepository
import app.data.parse.AuthPrefs
import app.spot.ResourceProvider
import app.ui.extensions.async
import com.nortanix.android.planned.model.dashboard.resources.ListResourcesResponse
import timber.log.Timber

/**
 * The resources tab's lists: resources, FAQ categories and words to know.
 */
class ResourcesViewModel(
    private val resourcesRepository: ResourcesRepository,
    private val resourceProvider: ResourceProvider,
    private val authPrefs: AuthPrefs
) : DisposableViewModel() {

    /**
     * Set only on success; a failure is logged and leaves the previous value.
     */
    val resourcesLiveData = MutableLiveData<ListResourcesResponse>()

    /**
     * The stored copy when there is one; otherwise the server's lists, which are stored for the
     * next time.
     */
    fun loadResources() {
        // When no stored copy exists, the server result is saved before it is published, and a
        // failed save fails the whole load, so nothing reaches resourcesLiveData.
        val disposable = resourcesRepository.getCachedResources()
            .switchIfEmpty(resourcesRepository.fetchResources().flatMap { resources ->
                resourcesRepository.saveResources(resources).toSingleDefault(resources)
            })
            .async()
            .subscribe({ resourcesLiveData.value = it }, { Timber.e(it, "Failed to load resources") })
        addDisposable(disposable)
    }

    fun trackFaqCategory(category: String) {
        Analytics.logHelpEvent(HelpEngagementEvent.FAQ_PAGE_ENGAGED, HelpProperty.FAQ_CATEGORY, category)
        // The property's value is used as a format pattern with the category inserted, giving one
        // counter per category name.
        Analytics.incrementNamedProperty(String.format(HelpProperty.TOTAL_FAQS_VIEWED_BY_CATEGORY.value, category))
    }
}
