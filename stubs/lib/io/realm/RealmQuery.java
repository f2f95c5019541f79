// Stand-in for Realm's io.realm.RealmQuery (Realm needs Android-only native libraries).
// Filters the rows of one model class of the stand-in Realm by field value (fields found by
// reflection, compared as text).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private interface Condition {
        boolean test(String fieldValue);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Rows whose field text contains value; a null field never matches. */
    public RealmQuery<E> contains(String fieldName, final String value) {
        return add(fieldName, v -> v != null && value != null && v.contains(value));
    }

    /** The first matching row (the stored instance), or null. */
    public E findFirst() {
        List<E> found = find(true);
        return found.isEmpty() ? null : found.get(0);
    }

    /** All matching rows, in insertion order. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(find(false));
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        fields.add(field(fieldName));
        conditions.add(condition);
        return this;
    }

    private Field field(String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    private List<E> find(boolean firstOnly) {
        realm.checkOpen();
        List<E> result = new ArrayList<>();
        synchronized (realm.store) {
            for (E row : realm.store.table(clazz)) {
                if (matches(row)) {
                    result.add(row);
                    if (firstOnly) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    private boolean matches(E row) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(row);
                if (!conditions.get(i).test(value == null ? null : String.valueOf(value))) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
