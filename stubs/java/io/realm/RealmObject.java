// Stand-in for io.realm.RealmObject (Realm's AAR needs native code that can't load on the JVM):
// the base of stored classes; an object handed out by a query is the stored one itself.
package io.realm;

public abstract class RealmObject {

    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not managed by Realm");
        }
        realm.remove(this);
    }
}
