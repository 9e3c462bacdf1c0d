/*
 * Maps each model class to the Realm configuration that stores it; save and deleteAll ask here
 * first and fall back to the default Realm instance.
 */
package com.nortanix.android.planned.realm.extensions

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel

/**
 * Finds the Realm configuration that holds a model class. Every model class lives in the default
 * configuration that RealmOpenHelper sets, so that one is returned; null before it is set.
 */
object RealmConfigStore {

    fun fetchConfiguration(modelClass: Class<out RealmModel>): RealmConfiguration? =
        Realm.getDefaultConfiguration()
}
