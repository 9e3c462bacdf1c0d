/*
 * Bundles resource, FAQ and words-to-know lists, each a new empty ArrayList when the constructor
 * omits it.
 */
package com.nortanix.android.planned.model.dashboard.resources

import java.io.Serializable

class ListResourcesResponse(val resources: List<Resource> = ArrayList(),
                            val faqs: List<FAQ> = ArrayList(),
                            val wordsToKnow: ArrayList<WordsToKnow> = ArrayList()): Serializable
