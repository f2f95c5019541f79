/*
 * Realm record of an account, keyed by its id, holding an active flag and a refresh value.
 */
package com.jaldalin.echosystem.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RAccountModel extends RealmObject {

    @PrimaryKey
    public String id;
    /**
     * New records start active, and the notification service treats any record whose active text
     * contains "1" as logged in.
     */
    public String active = "1";
    public long refresh = 0;

    public void setRefresh(long refresh) {
        this.refresh = refresh;
    }

    public String getId() {
        return id;
    }

    public long getRefresh() {
        return refresh;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setActive(String active) {
        this.active = active;
    }

}
