// Stands in for Realm Java, which can't run on this host (native library, Gradle bytecode
// transformer). See Realm.java for the in-memory model this replacement follows.
package io.realm;

/**
 * Base class of the app's stored classes. The fields declared here are the stand-in's own
 * bookkeeping: they are never copied between objects, and transient so Gson skips them.
 */
public abstract class RealmObject implements RealmModel {

    /** Set when the stored object is deleted from its Realm. */
    transient boolean deletedFromRealm;

    /** True for unmanaged objects and for stored ones that are not deleted. */
    public static <E extends RealmModel> boolean isValid(E object) {
        return !(object instanceof RealmObject) || !((RealmObject) object).deletedFromRealm;
    }
}
