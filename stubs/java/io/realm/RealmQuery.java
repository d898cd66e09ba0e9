// Stand-in for io.realm.RealmQuery (Realm's AAR needs native code that can't load on the JVM): conditions
// on fields by name, and sort and limit applied in the order they are called.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    // One condition on a field: 0 equal, -1 less than, 1 greater than.
    static class Condition {
        final String field;
        final int op;
        final Object value;

        Condition(String field, int op, Object value) {
            this.field = field;
            this.op = op;
            this.value = value;
        }

        boolean matches(Object row) {
            Object v = Realm.get(row, Realm.field(row.getClass(), field));
            if (op == 0) {
                return same(v, value);
            }
            if (v == null || value == null) {
                return false;
            }
            int c = compare(v, value);
            return op < 0 ? c < 0 : c > 0;
        }
    }

    // A sort (field and direction) or, when field is null, a limit.
    static class Step {
        final String field;
        final Sort order;
        final long limit;

        Step(String field, Sort order, long limit) {
            this.field = field;
            this.order = order;
            this.limit = limit;
        }
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();
    private final List<Step> steps = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, 0, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, 0, value);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return add(fieldName, -1, value);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return add(fieldName, 1, value);
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Realm.field(clazz, fieldName);
        steps.add(new Step(fieldName, sortOrder, 0));
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 is allowed. Yours was: " + limit);
        }
        steps.add(new Step(null, null, limit));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, new ArrayList<>(conditions), new ArrayList<>(steps));
    }

    public E findFirst() {
        List<E> rows = run(realm, clazz, conditions, steps);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> add(String fieldName, int op, Object value) {
        Realm.field(clazz, fieldName);
        conditions.add(new Condition(fieldName, op, value));
        return this;
    }

    // The stored objects of the class that meet every condition, in store order, then sorted and
    // limited step by step.
    @SuppressWarnings("unchecked")
    static <E> List<E> run(Realm realm, Class<E> clazz, List<Condition> conditions, List<Step> steps) {
        List<E> result = new ArrayList<>();
        for (RealmObject row : realm.rows(clazz)) {
            boolean ok = true;
            for (Condition c : conditions) {
                if (!c.matches(row)) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                result.add((E) row);
            }
        }
        for (Step s : steps) {
            if (s.field == null) {
                if (result.size() > s.limit) {
                    result = new ArrayList<>(result.subList(0, (int) s.limit));
                }
            } else {
                final Field f = Realm.field(clazz, s.field);
                final int sign = s.order == Sort.DESCENDING ? -1 : 1;
                Collections.sort(result, new Comparator<E>() {
                    @Override
                    public int compare(E a, E b) {
                        return sign * RealmQuery.compare(Realm.get(a, f), Realm.get(b, f));
                    }
                });
            }
        }
        return result;
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a == null ? b == null : a.equals(b);
    }

    // Nulls first; numbers by value; strings, booleans and dates by their natural order.
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if ((a instanceof Double || a instanceof Float) || (b instanceof Double || b instanceof Float)) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }
}
