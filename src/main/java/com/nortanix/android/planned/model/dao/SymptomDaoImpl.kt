/*
 * Stores and reads Symptom records in Realm, opening it from RealmConfigStore's Symptom
 * configuration or from the default instance. Reads run inside use, so the Realm is closed as soon
 * as the query returns. They hand back copyFromRealm copies, which stay usable after the Realm is
 * closed. Writes go through transaction, setting auto-increment keys first and then upserting or
 * inserting each item. updateCustomEmojiStatus reads the custom symptoms, changes their active
 * flag in memory and then writes them back.
 */
package com.nortanix.android.planned.model.dao

import com.nortanix.android.planned.model.cache.Symptom
import com.nortanix.android.planned.model.symptom.SymptomCategory
import com.nortanix.android.planned.realm.extensions.RealmConfigStore
import com.nortanix.android.planned.realm.extensions.hasPrimaryKey
import com.nortanix.android.planned.realm.extensions.initPk
import com.nortanix.android.planned.realm.extensions.isAutoIncrementPK
import com.nortanix.android.planned.realm.extensions.realm
import com.nortanix.android.planned.realm.extensions.transaction
import com.nortanix.android.planned.model.response.symptom.SymptomResponse
import io.realm.Realm
import io.realm.RealmObject

class SymptomDaoImpl : SymptomDao {

    //  возвращаем список активных Symptom из БД
    private fun getActiveSymptoms(): MutableList<Symptom> =
        (RealmConfigStore.fetchConfiguration(Symptom::class.java)?.run {
            realm()
        } ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(Symptom::class.java).run {
                // equalTo adds its condition to the same query object, so findAll in this run
                // block sees the filter even though the return value of equalTo is ignored.
                equalTo("active", true)
                realm.copyFromRealm(findAll())
            }
        }

    //  обновляем галку Active в  Custom симптомах на основании их "эмоджи"
    override fun updateCustomEmojiStatus(items: Map<String, Boolean>) {
        // The copies are read and the Realm is closed first, so the flags can be changed outside
        // any transaction. The changes reach the database only through the write below.
        val customSymptoms: MutableList<Symptom> =
            (RealmConfigStore.fetchConfiguration(Symptom::class.java)?.run {
                realm()
            } ?: Realm.getDefaultInstance()).use { realm ->
                realm.where(Symptom::class.java).run {
                    equalTo("category", SymptomCategory.CUSTOM.category)
                    realm.copyFromRealm(findAll())
                }
            }

        customSymptoms.forEach {
            //  симптомы без записи в items сохраняют текущее значение active
            it.key?.run {
                // return@forEach skips only the current symptom, and a symptom with a null key is
                // never looked up. For example, items of custom_acne to false turns only that
                // symptom off.
                it.active = items[this] ?: return@forEach
            }
        }

        // Every custom symptom is written back, including unchanged ones. With no stored custom
        // symptoms, no write Realm is opened.
        if (customSymptoms.size > 0) {
            (RealmConfigStore.fetchConfiguration(Symptom::class.java)?.run {
                realm()
            } ?: Realm.getDefaultInstance()).transaction {

                if (customSymptoms.first().isAutoIncrementPK()) {
                    customSymptoms.initPk(it)
                }
                customSymptoms.forEach { item ->
                    if (item.hasPrimaryKey(it)) {
                        it.insertOrUpdate(item)
                    } else {
                        it.insert(item)
                    }
                }
            }
        }
    }



    /**
     * Both conditions apply, so only custom symptoms whose active flag is true are returned. The
     * result is an empty list when none match.
     */
    override fun getAllLocalCustomSymptoms(): MutableList<Symptom> =
        (RealmConfigStore.fetchConfiguration(Symptom::class.java)?.run {
            realm()
        } ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(Symptom::class.java).run {
                equalTo("category", SymptomCategory.CUSTOM.category)
                equalTo("active", true)
                realm.copyFromRealm(findAll())
            }
        }

    //  возвращаем Все или Только активные (по галке active) Symptom из БД
    override fun getAllLocalSymptoms(activeOnly: Boolean): MutableList<Symptom> =
        if (activeOnly) getActiveSymptoms() else {
            (RealmConfigStore.fetchConfiguration(Symptom::class.java)?.run {
                realm()
            } ?: Realm.getDefaultInstance()).use { realm ->
                realm.where(Symptom::class.java).run {
                    realm.copyFromRealm(findAll())
                }
            }
        }


    //  получаем Symptom по его key
    override fun getSymptomFromKey(key: String): Symptom? =
        (RealmConfigStore.fetchConfiguration(Symptom::class.java)?.run {
            realm()
        } ?: Realm.getDefaultInstance()).use { realm ->
            realm.where(Symptom::class.java).run {
                equalTo("key", key)
                // Only the first match is returned. The result is null when no symptom has the key
                // or when the found object is not valid.
                findFirst()?.takeIf {
                    RealmObject.isValid(it)
                }?.let { realm.copyFromRealm(it) }
            }
        }


    //  проверяем - есть ли вообще в БД какие-нибудь данные
    override fun hasSymptomListInLocalDataBase(): Boolean {
        return (RealmConfigStore.fetchConfiguration(Symptom::class.java)?.run {
            realm()
        } ?: Realm.getDefaultInstance()).use { realm ->

            realm.where(Symptom::class.java).run {
                // The first valid row is copied only to reach a yes or no answer, which is true
                // when at least one stored symptom exists.
                findFirst()?.takeIf {
                    RealmObject.isValid(it)
                }?.let { realm.copyFromRealm(it) }
            } != null
        }
    }

    override fun removeAllSymptomListInLocalDataBase() {
        (RealmConfigStore.fetchConfiguration(Symptom::class.java)?.run {
            realm()
        } ?: Realm.getDefaultInstance()).transaction {

            // Deletes every Symptom row regardless of category or active flag, custom ones
            // included.
            it.where(Symptom::class.java).findAll().deleteAllFromRealm()
        }
    }


    override fun saveSymptomListInLocalDataBase(list: MutableList<SymptomResponse>, removeExisting: Boolean) {
        // The delete runs in its own transaction before the save. With removeExisting true, an
        // empty list therefore leaves the table empty.
        if (removeExisting) removeAllSymptomListInLocalDataBase()

        val symptoms = mutableListOf<Symptom>()
        list.forEach {
            with(it) {
                // category is reduced to its id, and a null category gives a null value. The other
                // fields are passed through unchanged.
                symptoms.add(
                    Symptom(key, name, emoji, type, bc, category?.id, active)
                )
            }
        }
        if (symptoms.size > 0) {
            (RealmConfigStore.fetchConfiguration(Symptom::class.java)?.run {
                realm()
            } ?: Realm.getDefaultInstance()).transaction {

                if (symptoms.first().isAutoIncrementPK()) {
                    symptoms.initPk(it)
                }
                symptoms.forEach { item ->
                    if (item.hasPrimaryKey(it)) {
                        it.insertOrUpdate(item)
                    } else {
                        it.insert(item)
                    }
                }
            }
        }
    }

    /**
     * Writes three fixed, active custom symptoms using the same write steps, so repeated calls
     * write the same three keys again.
     */
    override fun createMockCustom() {
        val customSymptoms = mutableListOf<Symptom>(
            Symptom("custom_acne", "Red Acne", "👹", "symptom", null, "custom", true),
            Symptom("custom_bad_language", "Bad Language", "🤬", "symptom", null, "custom", true),
            Symptom("custom_song", "Song Fezes", "💩", "symptom", null, "custom", true),
        )

            // The list built above is never empty, so this check always passes.
            if (customSymptoms.size > 0) {
                (RealmConfigStore.fetchConfiguration(Symptom::class.java)?.run {
                    realm()
                } ?: Realm.getDefaultInstance()).transaction {

                    if (customSymptoms.first().isAutoIncrementPK()) {
                        customSymptoms.initPk(it)
                    }
                    customSymptoms.forEach { item ->
                        if (item.hasPrimaryKey(it)) {
                            it.insertOrUpdate(item)
                        } else {
                            it.insert(item)
                        }
                    }
                }
            }

    }
}
