// Stand-in for Realm's io.realm.RealmObject (Realm needs Android-only native libraries).
// Base class of the model classes. It holds no state: the stand-in io.realm.Realm keeps the model
// instances themselves as the stored rows, so they are "live" by being the same objects.
package io.realm;

public abstract class RealmObject {
}
