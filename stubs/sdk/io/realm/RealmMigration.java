// Stands in for Realm Java, which can't run on this host (native library, Gradle bytecode
// transformer). See Realm.java for the in-memory model this replacement follows.
package io.realm;

/** Runs when a Realm is opened with a higher schema version than its stored one. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
