// Stands in for Realm Java, which can't run on this host (native library, Gradle bytecode
// transformer). See Realm.java for the in-memory model this replacement follows.
package io.realm;

/** Marks a class whose objects a Realm stores. */
public interface RealmModel {
}
