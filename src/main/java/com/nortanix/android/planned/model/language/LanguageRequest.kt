/*
 * Holds one immutable language string, with data-class equality and copying.
 */
package com.nortanix.android.planned.model.language

data class LanguageRequest(
    val language : String
)
