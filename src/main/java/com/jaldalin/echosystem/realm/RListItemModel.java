/*
 * Realm record type with only a string primary key id.
 */
package com.jaldalin.echosystem.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RListItemModel extends RealmObject {

    @PrimaryKey
    private String id;

}
