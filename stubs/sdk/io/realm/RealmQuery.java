// Stands in for Realm Java, which can't run on this host (native library, Gradle bytecode
// transformer). See Realm.java for the in-memory model this replacement follows.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Conditions on field paths ("date", "general.fentaViaMethod"), read by reflection. As in Realm,
 * conditions are joined by AND unless or() stands between them, AND binds tighter than OR, and
 * beginGroup/endGroup bracket. A null field matches only equalTo(null) and isNull.
 */
public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private String distinctField;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(newGroup());
    }

    // ---- building ----

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    /** A group holds alternatives (joined by OR), each a list of conditions (joined by AND). */
    private static boolean matches(List<List<Predicate<Object>>> group, Object object) {
        for (List<Predicate<Object>> alternative : group) {
            if (alternative.stream().allMatch(p -> p.test(object))) return true;
        }
        return false;
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private RealmQuery<E> field(String fieldName, Predicate<Object> test) {
        RealmStore.field(clazz, fieldName.split("\\.")[0]);
        return add(object -> test.test(RealmStore.readPath(object, fieldName)));
    }

    private RealmQuery<E> compare(String fieldName, Object value, Predicate<Integer> test) {
        return field(fieldName, v -> v != null && value != null && test.test(RealmStore.compareValues(v, value)));
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() == 1) {
            throw new UnsupportedOperationException("Subgroup is not open");
        }
        List<List<Predicate<Object>>> group = groups.pop();
        return add(object -> matches(group, object));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return field(fieldName, v -> RealmStore.valuesEqual(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return field(fieldName, v -> RealmStore.valuesEqual(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return field(fieldName, v -> !RealmStore.valuesEqual(v, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        // An empty array matches no object here, where Realm throws IllegalArgumentException for
        // empty values.
        return field(fieldName, v -> {
            for (String value : values) {
                if (RealmStore.valuesEqual(v, value)) return true;
            }
            return false;
        });
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return field(fieldName, v -> v != null && v.toString().contains(value));
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compare(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return compare(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return compare(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return compare(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> isNull(String fieldName) {
        return field(fieldName, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return field(fieldName, v -> v != null);
    }

    /** Keeps the first object of each value of the field. */
    public RealmQuery<E> distinct(String fieldName) {
        RealmStore.field(clazz, fieldName);
        distinctField = fieldName;
        return this;
    }

    // ---- running ----

    private List<E> run() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing right parenthesis");
        }
        List<List<Predicate<Object>>> group = groups.peek();
        List<E> result = new ArrayList<>();
        Set<Object> seen = new HashSet<>();
        for (E object : realm.stored(clazz)) {
            if (!matches(group, object)) continue;
            if (distinctField != null && !seen.add(RealmStore.readPath(object, distinctField))) continue;
            result.add(object);
        }
        return result;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, run());
    }

    public E findFirst() {
        List<E> result = run();
        return result.isEmpty() ? null : result.get(0);
    }

    public long count() {
        return run().size();
    }

    /** The largest value of a numeric field, as Long for whole numbers; null when nothing matches. */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : run()) {
            Number value = (Number) RealmStore.readPath(object, fieldName);
            if (value != null && (max == null || RealmStore.compareValues(value, max) > 0)) max = value;
        }
        return max == null || !RealmStore.isIntegral(max) ? max : (Number) max.longValue();
    }
}
