/*
 * Maps the create, update and delete strings back to enum constants through a lookup map filled
 * once.
 */
package com.nortanix.android.planned.model.request.background

enum class RequestType (var type: String) {
    CREATE("create"),
    UPDATE("update"),
    DELETE("delete");

    companion object {
        private val typeMap : Map<String, RequestType>

        fun fromValue(type: String): RequestType? {
            return typeMap[type]
        }

        init {
            typeMap = values().associateBy(RequestType::type)
        }
    }
}
