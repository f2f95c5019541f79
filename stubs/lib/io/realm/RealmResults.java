// Stand-in for Realm's io.realm.RealmResults (Realm needs Android-only native libraries).
// A read-only List of the rows a stand-in RealmQuery matched. Unlike Realm's it is a snapshot
// taken by findAll(): the rows themselves are live, but rows added later do not appear in it.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }
}
