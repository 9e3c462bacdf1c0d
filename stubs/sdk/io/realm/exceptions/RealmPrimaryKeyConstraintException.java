// Stands in for Realm Java, which can't run on this host (native library, Gradle bytecode
// transformer). See io/realm/Realm.java for the in-memory model this replacement follows.
package io.realm.exceptions;

/** Thrown by copyToRealm/insert when an object with the same primary key is already stored. */
public class RealmPrimaryKeyConstraintException extends RuntimeException {

    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
