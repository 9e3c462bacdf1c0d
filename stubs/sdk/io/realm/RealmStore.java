// Stands in for Realm Java, which can't run on this host (native library, Gradle bytecode
// transformer). See Realm.java for the in-memory model this replacement follows.
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmFileException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One in-memory Realm: a table (list in insertion order) of stored objects per class. Every read
 * and write of the tables synchronizes on the store; a write transaction also holds writeLock, so
 * writers on other threads wait for it like Realm's writers do. Also holds the reflection helpers
 * that read, copy and compare the app's objects by their Java fields.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private final byte[] encryptionKey;
    private long schemaVersion;
    /** The tables as they were when the outermost open transaction began, for cancelTransaction. */
    private Map<Class<?>, List<RealmModel>> beforeTransaction;

    private RealmStore(RealmConfiguration configuration) {
        encryptionKey = configuration.getEncryptionKey();
        schemaVersion = configuration.getSchemaVersion();
    }

    /** The store the configuration names, created empty on first use; runs its migration if due. */
    static RealmStore open(RealmConfiguration configuration) {
        RealmStore store;
        synchronized (STORES) {
            store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new RealmStore(configuration);
                STORES.put(configuration.getRealmFileName(), store);
                return store;
            }
        }
        if (!Arrays.equals(store.encryptionKey, configuration.getEncryptionKey())) {
            throw new RealmFileException(RealmFileException.Kind.ACCESS_ERROR,
                    "Unable to open a realm at path '" + configuration.getRealmFileName() + "': Realm file decryption failed");
        }
        synchronized (store) {
            long oldVersion = store.schemaVersion;
            // A configuration with a lower schema version than the stored one opens here
            // unchanged, whereas Realm refuses to open the file.
            if (oldVersion < configuration.getSchemaVersion()) {
                if (configuration.getMigration() != null) {
                    configuration.getMigration().migrate(new DynamicRealm(store), oldVersion, configuration.getSchemaVersion());
                }
                store.schemaVersion = configuration.getSchemaVersion();
            }
        }
        return store;
    }

    static boolean delete(RealmConfiguration configuration) {
        // The store is dropped even while instances still use it, and the result is always true;
        // Realm's deleteRealm throws IllegalStateException while any instance of the file is open.
        synchronized (STORES) {
            STORES.remove(configuration.getRealmFileName());
        }
        return true;
    }

    // ---- tables ----

    synchronized List<RealmModel> snapshot(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    synchronized boolean hasClassNamed(String simpleName) {
        for (Class<?> clazz : tables.keySet()) {
            if (clazz.getSimpleName().equals(simpleName)) return true;
        }
        return false;
    }

    /**
     * Stores a deep copy of object and returns it. An object with the primary key of a stored one
     * updates that one in place when update is set, else it is refused like Realm refuses it.
     */
    synchronized RealmModel put(RealmModel object, boolean update) {
        List<RealmModel> table = tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>());
        for (RealmModel stored : table) {
            if (stored == object) return stored;
        }
        Field primaryKey = primaryKeyField(object.getClass());
        if (update && primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        if (primaryKey != null) {
            Object key = read(primaryKey, object);
            for (RealmModel stored : table) {
                if (valuesEqual(read(primaryKey, stored), key)) {
                    if (!update) {
                        throw new RealmPrimaryKeyConstraintException(
                                "Primary key value already exists: " + key + " in " + object.getClass().getSimpleName());
                    }
                    copyFields(object, stored);
                    return stored;
                }
            }
        }
        RealmModel copy = copyObject(object);
        table.add(copy);
        return copy;
    }

    /** Removes these stored objects (compared by identity); false when none was stored. */
    synchronized boolean remove(List<? extends RealmModel> objects) {
        Set<RealmModel> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(objects);
        boolean removed = false;
        for (List<RealmModel> table : tables.values()) {
            removed |= table.removeIf(gone::contains);
        }
        gone.forEach(o -> markDeleted(o, true));
        return removed;
    }

    synchronized void clear(Class<?> clazz) {
        List<RealmModel> table = tables.remove(clazz);
        if (table != null) table.forEach(o -> markDeleted(o, true));
    }

    // ---- transactions ----

    /** Called with writeLock held: remembers the tables if this is the outermost transaction. */
    synchronized void began() {
        if (writeLock.getHoldCount() == 1) {
            beforeTransaction = new LinkedHashMap<>();
            tables.forEach((clazz, table) -> beforeTransaction.put(clazz, new ArrayList<>(table)));
        }
    }

    /** Called with writeLock held, before it is released: cancel restores the remembered tables. */
    synchronized void ended(boolean cancel) {
        if (writeLock.getHoldCount() != 1) return;
        if (cancel && beforeTransaction != null) {
            tables.clear();
            // Only which objects each table holds is rolled back, so fields of stored objects
            // changed in place, for example by put with update, keep their new values; Realm's
            // cancelTransaction reverts every change.
            tables.putAll(beforeTransaction);
            tables.values().forEach(table -> table.forEach(o -> markDeleted(o, false)));
        }
        beforeTransaction = null;
    }

    // ---- reflection ----

    /** The persisted fields: every instance field below RealmObject, less static and transient. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> result = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Fields annotated @Ignore are persisted here, while Realm skips them as it
                    // skips static and transient ones.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) continue;
                    field.setAccessible(true);
                    result.add(field);
                }
            }
            return result;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        return null;
    }

    /** The value at a field path such as "date" or "general.fentaViaMethod"; null past a null link. */
    static Object readPath(Object object, String path) {
        Object value = object;
        for (String name : path.split("\\.")) {
            if (value == null) return null;
            value = read(field(value.getClass(), name), value);
        }
        return value;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E> E copyObject(E source) {
        try {
            Constructor<?> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copyFields(source, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(source.getClass() + " needs a constructor without arguments", e);
        }
    }

    static void copyFields(Object from, Object to) {
        for (Field field : fields(from.getClass())) {
            try {
                field.set(to, copyValue(field.get(from)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Linked objects and lists are copied deeply, dates copied; other values are immutable. */
    private static Object copyValue(Object value) {
        if (value instanceof RealmModel) return copyObject(value);
        if (value instanceof Date) return new Date(((Date) value).getTime());
        if (value instanceof byte[]) return ((byte[]) value).clone();
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(copyValue(item));
            return list;
        }
        return value;
    }

    private static void markDeleted(RealmModel object, boolean deleted) {
        if (object instanceof RealmObject) ((RealmObject) object).deletedFromRealm = deleted;
    }

    // ---- comparing ----

    static boolean valuesEqual(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return compareValues(a, b) == 0;
        return a.equals(b);
    }

    /** Orders numbers by value, dates by time, strings and booleans naturally. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    static boolean isIntegral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }
}
