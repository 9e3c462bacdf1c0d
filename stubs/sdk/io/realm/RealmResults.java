// Stands in for Realm Java, which can't run on this host (native library, Gradle bytecode
// transformer). See Realm.java for the in-memory model this replacement follows.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The stored objects a query found, in its order. Unlike Realm's live results this is a snapshot:
 * it does not change when objects are stored or deleted later.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmStore.field(clazz, fieldName.split("\\.")[0]);
        List<E> sorted = new ArrayList<>(objects);
        sorted.sort(comparator(fieldName, sortOrder));
        return new RealmResults<>(realm, clazz, sorted);
    }

    /** Null values sort before all others in ascending order. */
    private static <E> Comparator<E> comparator(String fieldName, Sort sortOrder) {
        Comparator<E> ascending = (a, b) -> {
            Object x = RealmStore.readPath(a, fieldName);
            Object y = RealmStore.readPath(b, fieldName);
            if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
            return RealmStore.compareValues(x, y);
        };
        return sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
    }

    /** Deletes these objects from the Realm (in a write transaction); true if any was stored. */
    public boolean deleteAllFromRealm() {
        // After this call these results still hold and report the deleted objects, whereas Realm's
        // live results become empty once their objects are deleted.
        return realm.remove(objects);
    }
}
