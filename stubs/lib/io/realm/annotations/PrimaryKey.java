// Stand-in for Realm's io.realm.annotations.PrimaryKey (Realm needs Android-only native libraries).
// Only a marker here: the stand-in Realm does not enforce primary keys.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
