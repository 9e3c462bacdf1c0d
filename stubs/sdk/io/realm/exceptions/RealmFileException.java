// Stands in for Realm Java, which can't run on this host (native library, Gradle bytecode
// transformer). See io/realm/Realm.java for the in-memory model this replacement follows.
package io.realm.exceptions;

/** Thrown when a Realm can't be opened, here when the encryption key differs from the stored one. */
public class RealmFileException extends RuntimeException {

    /**
     * Only ACCESS_ERROR exists, and the kind is kept only in the message, unlike Realm's class,
     * which has more kinds and getKind().
     */
    public enum Kind {
        ACCESS_ERROR
    }

    public RealmFileException(Kind kind, String message) {
        super(kind + ": " + message);
    }
}
