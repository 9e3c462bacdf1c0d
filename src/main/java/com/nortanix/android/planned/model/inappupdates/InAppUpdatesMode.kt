/*
 * Lists how in-app updates run: not at all, flexibly, or immediately.
 */
package com.nortanix.android.planned.model.inappupdates

enum class InAppUpdatesMode {
    Disabled,
    Flexible,
    Immediate
}
