/*
 * Logs an engagement event carrying the opened question's title, sent as empty text when the
 * question or its title is null, then adds one to the running total of FAQ views.
 */
package com.nortanix.android.planned.ui.home.resources

import app.analytics.events.Analytics
import app.analytics.events.HelpEngagementEvent
import app.analytics.events.HelpProperty
import app.base.DisposableViewModel
import app.data.parse.AuthPrefs
import com.nortanix.android.planned.model.dashboard.resources.FAQ

/**
 * Counts the FAQ answers a user opens.
 */
class ResourceItemViewModel(private val authPrefs: AuthPrefs) : DisposableViewModel() {

    fun trackFaq(question: FAQ.Category.Question?) {
        Analytics.logHelpEvent(HelpEngagementEvent.FAQ_PAGE_ENGAGED, HelpProperty.QUESTION_TITLE, question?.question.orEmpty())
        Analytics.incrementHelpProperty(HelpProperty.TOTAL_FAQS_VIEWED)
    }
}
