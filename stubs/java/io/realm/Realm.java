// Stand-in for io.realm.Realm (Realm's AAR needs native code that can't load on the JVM): an in-memory
// store of RealmObjects kept per class in insertion order. Queries hand out the stored objects
// themselves, so setters called on them inside a transaction stick, as on Realm's managed objects.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static Realm defaultInstance;

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private Map<Class<?>, List<RealmObject>> beforeTransaction;
    boolean inTransaction;
    // Bumped on every change; results compare it with the version they were computed at.
    long version;

    private Realm() {
    }

    /**
     * Starts a new, empty default store for this application.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        defaultInstance = new Realm();
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return defaultInstance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public synchronized void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
        beforeTransaction = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
            beforeTransaction.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    public synchronized void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        beforeTransaction = null;
        version++;
    }

    // Puts back the objects that were stored when the transaction began.
    private synchronized void cancelTransaction() {
        checkInTransaction();
        for (List<RealmObject> rows : tables.values()) {
            for (RealmObject o : rows) {
                o.realm = null;
            }
        }
        tables.clear();
        for (Map.Entry<Class<?>, List<RealmObject>> e : beforeTransaction.entrySet()) {
            for (RealmObject o : e.getValue()) {
                o.realm = this;
            }
            tables.put(e.getKey(), e.getValue());
        }
        inTransaction = false;
        beforeTransaction = null;
        version++;
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Stores a copy of the object, or, when an object with the same primary key is stored, copies
     * the fields into that one. Returns the stored object.
     */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkInTransaction();
        if (object.realm == this) {
            return object;
        }
        Class<?> clazz = object.getClass();
        Field key = primaryKey(clazz);
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.getName());
        }
        Object keyvalue = get(object, key);
        List<RealmObject> rows = table(clazz);
        for (RealmObject row : rows) {
            if (RealmQuery.same(get(row, key), keyvalue)) {
                copyFields(object, row);
                version++;
                @SuppressWarnings("unchecked") E stored = (E) row;
                return stored;
            }
        }
        E stored = newInstance(object);
        copyFields(object, stored);
        stored.realm = this;
        rows.add(stored);
        version++;
        return stored;
    }

    /**
     * Deletes every stored object of the class.
     */
    public synchronized void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        List<RealmObject> rows = table(clazz);
        for (RealmObject o : rows) {
            o.realm = null;
        }
        rows.clear();
        version++;
    }

    synchronized void remove(RealmObject object) {
        checkInTransaction();
        table(object.getClass()).remove(object);
        object.realm = null;
        version++;
    }

    // A copy of the stored objects of the class, in insertion order.
    synchronized List<RealmObject> rows(Class<?> clazz) {
        return new ArrayList<>(table(clazz));
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> rows = tables.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz, rows);
        }
        return rows;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ---- field access by name on the stored classes

    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();

    static synchronized Map<String, Field> fields(Class<?> clazz) {
        Map<String, Field> map = FIELDS.get(clazz);
        if (map == null) {
            map = new HashMap<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || map.containsKey(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    map.put(f.getName(), f);
                }
            }
            FIELDS.put(clazz, map);
        }
        return map;
    }

    static Field field(Class<?> clazz, String name) {
        Field f = fields(clazz).get(name);
        if (f == null) {
            throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
        }
        return f;
    }

    static Object get(Object object, Field f) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz).values()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field f : fields(from.getClass()).values()) {
                f.set(to, f.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(E object) {
        try {
            Constructor<?> c = object.getClass().getDeclaredConstructor();
            c.setAccessible(true);
            return (E) c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a constructor without arguments: " + object.getClass().getName(), e);
        }
    }
}
