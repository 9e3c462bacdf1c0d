// Stands in for Realm Java, which can't run on this host (native library, Gradle bytecode
// transformer). See Realm.java for the in-memory model this replacement follows.
package io.realm;

/** The classes a store holds, by their simple names. */
public class RealmSchema {

    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    /** The schema of the stored class with this simple name, or null when none is stored. */
    public RealmObjectSchema get(String className) {
        // A model class that never got a table here gives null, unlike Realm, whose schema holds
        // every configured model class.
        return store.hasClassNamed(className) ? new RealmObjectSchema() : null;
    }
}
