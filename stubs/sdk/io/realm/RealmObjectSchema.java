// Stands in for Realm Java, which can't run on this host (native library, Gradle bytecode
// transformer). See Realm.java for the in-memory model this replacement follows.
package io.realm;

/**
 * One stored class's schema. The in-memory store keeps the app's objects as they are, so their
 * fields are always those of the current classes: adding or removing a field has nothing to
 * rewrite, and both only return this schema for chaining, as in Realm.
 */
public class RealmObjectSchema {

    RealmObjectSchema() {
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        return this;
    }
}
