/*
 * Categories that each ProfileModule entry names through its type property.
 */
package com.nortanix.android.planned.model.profile

enum class ProfileModuleType {
    MODULE_1,
    MODULE_2,
    MODULE_3,
    MODULE_4,
    MODULE_4_OUT_OF_HORMONES
}
