// Stand-in for io.realm.Sort (Realm's AAR needs native code that can't load on the JVM): sort direction.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
