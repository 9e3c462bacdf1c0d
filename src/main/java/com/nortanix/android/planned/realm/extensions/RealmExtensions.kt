/*
 * Helpers that open a Realm, run one write transaction and close the Realm, and save or clear
 * model objects. They find the @PrimaryKey field by reflection. save reads the configuration,
 * opens a Realm, numbers any unset whole-number key with initPk, then copies the object, all
 * inside one transaction. initPk must run before the copy, because the copy stores the key as it
 * is at that moment.
 */
package com.nortanix.android.planned.realm.extensions

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field

/**
 * Opens a Realm on this configuration; the caller closes it (use, transaction).
 */
fun RealmConfiguration.realm(): Realm = Realm.getInstance(this)

/**
 * Runs the action in one write transaction, cancelled if it throws, then closes this Realm.
 */
fun Realm.transaction(action: (Realm) -> Unit) {
    // use closes the Realm when the transaction returns or throws, so the Realm passed in cannot
    // be used after this call.
    use { it.executeTransaction { realm -> action(realm) } }
}

/**
 * Stores this object in the Realm of its class. With a primary key it replaces the stored object
 * with that key; an unset auto-increment key is numbered first.
 */
fun <T : RealmModel> T.save() {
    (RealmConfigStore.fetchConfiguration(javaClass)?.realm() ?: Realm.getDefaultInstance()).transaction {
        if (isAutoIncrementPK()) {
            // The largest stored key is read inside the same write transaction that inserts the
            // object, so the new number is taken from the data as it stands in this transaction.
            listOf(this).initPk(it)
        }
        // copyToRealmOrUpdate needs a primary key to match on; classes without one are always
        // inserted as new rows.
        if (hasPrimaryKey(it)) it.copyToRealmOrUpdate(this) else it.copyToRealm(this)
    }
}

/**
 * Deletes every stored object of this object's class.
 */
fun RealmModel.deleteAll() {
    (RealmConfigStore.fetchConfiguration(javaClass)?.realm() ?: Realm.getDefaultInstance()).transaction {
        it.delete(javaClass)
    }
}

/**
 * True when this object's class has a @PrimaryKey field, so it is saved with insertOrUpdate or
 * copyToRealmOrUpdate.
 */
fun RealmModel.hasPrimaryKey(realm: Realm): Boolean = primaryKeyField() != null

/**
 * True when the primary key is a whole number (Int or Long), which initPk numbers.
 */
fun RealmModel.isAutoIncrementPK(): Boolean =
    primaryKeyField()?.type?.kotlin?.javaObjectType in listOf(Int::class.javaObjectType, Long::class.javaObjectType)

/**
 * Gives each object whose auto-increment primary key is unset (null) the next number: one more
 * than the largest key stored in the realm or already set in this collection. All objects are of
 * the first one's class.
 */
fun <T : RealmModel> Collection<T>.initPk(realm: Realm) {
    val first = firstOrNull() ?: return
    val key = first.primaryKeyField() ?: return
    // max is null for an empty table, so the first numbered object gets 1.
    var last = realm.where(first.javaClass).max(key.name)?.toLong() ?: 0L
    // Keys already set in the collection raise the start. Example: stored max 7 and keys [null, 9,
    // null] give last = 9, so the nulls become 10 and 11.
    forEach { item -> (key.get(item) as Number?)?.let { last = maxOf(last, it.toLong()) } }
    forEach { item ->
        if (key.get(item) == null) {
            last++
            key.set(item, if (key.type.kotlin.javaObjectType == Int::class.javaObjectType) last.toInt() else last)
        }
    }
}

private fun RealmModel.primaryKeyField(): Field? =
    generateSequence<Class<*>>(javaClass) { it.superclass }
        .flatMap { it.declaredFields.asSequence() }
        .firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
        ?.apply { isAccessible = true }
