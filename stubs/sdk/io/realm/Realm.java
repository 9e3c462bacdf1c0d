// Stands in for Realm Java, which can't run on this host (native library, Gradle bytecode
// transformer): a small in-memory replacement with Realm's names, for the members the app calls.
//
// Storage model: each configuration's file name ("default.realm") names one store
// that lives as long as the process (until deleteRealm). A store keeps, per class, the objects
// written to it in insertion order. Writing (copyToRealm*, insert*) stores a deep copy of the
// object (linked objects and lists copied too; a linked object is kept only inside its parent,
// not in a table of its own); with a @PrimaryKey field, an object whose key is stored already
// updates the stored one in place (insertOrUpdate, copyToRealmOrUpdate) or is refused with
// RealmPrimaryKeyConstraintException (copyToRealm, insert). Queries read the objects' Java fields
// by reflection and return the stored objects themselves, so changes made to them persist like
// changes to managed objects; copyFromRealm returns detached deep copies. Writes need a write
// transaction (IllegalStateException otherwise, as in Realm); a transaction holds the store's write
// lock, so writers on other threads wait, and cancelTransaction restores which objects are stored
// (changes made to stored objects' fields are not rolled back). Readers never wait for a writer and
// may see a transaction's writes before it commits. Instances are not tied to a thread.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

public class Realm implements Closeable {

    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private boolean inTransaction;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /** Sets the default configuration ("default.realm") unless one is set already. */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        // A null configuration is taken here, where Realm throws IllegalArgumentException.
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // Each call gives a new instance, where Realm hands out one cached instance per thread and
        // counts its references.
        return new Realm(RealmStore.open(configuration));
    }

    /** Drops the store of this configuration and everything in it. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return RealmStore.delete(configuration);
    }

    /** Cancels a transaction left open; the store stays. */
    @Override
    public void close() {
        // The instance stays usable after close, where Realm throws IllegalStateException when a
        // closed instance is used.
        if (inTransaction) cancelTransaction();
    }

    // ---- transactions ----

    public interface Transaction {
        void execute(Realm realm);
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writeLock.lock();
        inTransaction = true;
        store.began();
    }

    public void commitTransaction() {
        endTransaction(false);
    }

    public void cancelTransaction() {
        endTransaction(true);
    }

    private void endTransaction(boolean cancel) {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        store.ended(cancel);
        inTransaction = false;
        store.writeLock.unlock();
    }

    /** Runs the block in a write transaction; commits it, or cancels it when the block throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ---- queries ----

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> stored(Class<E> clazz) {
        return (List<E>) store.snapshot(clazz);
    }

    // ---- writes ----

    public <E extends RealmModel> E copyToRealm(E object) {
        return put(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return put(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) stored.add(put(object, true));
        return stored;
    }

    public void insert(RealmModel object) {
        put(object, false);
    }

    /** Like copyToRealmOrUpdate; an object of a class without a primary key is added. */
    public void insertOrUpdate(RealmModel object) {
        put(object, RealmStore.primaryKeyField(object.getClass()) != null);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E put(E object, boolean update) {
        checkInTransaction();
        return (E) store.put(object, update);
    }

    /** Detached deep copies of stored objects. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        // Any object is copied, managed or not, where Realm throws IllegalArgumentException for an
        // unmanaged or deleted one.
        return RealmStore.copyObject(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(RealmStore.copyObject(object));
        return copies;
    }

    boolean remove(List<? extends RealmModel> objects) {
        checkInTransaction();
        return store.remove(objects);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        store.clear(clazz);
    }
}
