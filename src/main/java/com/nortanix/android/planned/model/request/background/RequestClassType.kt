/*
 * Maps stored class-type strings back to enum constants through a map built once from each
 * constant.
 */
package com.nortanix.android.planned.model.request.background

enum class RequestClassType (val type: String) {
    CYCLE_REQUEST("cycle_request"),
    CALENDAR_REQUEST("calendar_request"),
    ONBOARDING_REQUEST("onboarding_request"),
    NOTIFICATION_REQUEST("notification_request");

    companion object {
        private val typeMap : Map<String, RequestClassType>

        /**
         * Unknown or differently cased strings return null.
         */
        fun fromValue(type: String): RequestClassType? {
            return typeMap[type]
        }

        init {
            typeMap = values().associateBy(RequestClassType::type)
        }
    }
}
