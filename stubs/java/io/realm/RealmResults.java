// Stand-in for io.realm.RealmResults (Realm's AAR needs native code that can't load on the JVM): live
// results of a query, worked out again when the store has changed since they were last read.
// Iterating goes over the objects as they were when the loop started.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<RealmQuery.Condition> conditions;
    private final List<RealmQuery.Step> steps;
    private List<E> rows;
    private long version;

    RealmResults(Realm realm, Class<E> clazz, List<RealmQuery.Condition> conditions, List<RealmQuery.Step> steps) {
        this.realm = realm;
        this.clazz = clazz;
        this.conditions = conditions;
        this.steps = steps;
    }

    private List<E> rows() {
        if (rows == null || version != realm.version || realm.inTransaction) {
            version = realm.version;
            rows = RealmQuery.run(realm, clazz, conditions, steps);
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    /**
     * These results sorted again by one field; the earlier sorts and limits stay applied first.
     */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Realm.field(clazz, fieldName);
        List<RealmQuery.Step> more = new ArrayList<>(steps);
        more.add(new RealmQuery.Step(fieldName, sortOrder, 0));
        return new RealmResults<>(realm, clazz, conditions, more);
    }
}
