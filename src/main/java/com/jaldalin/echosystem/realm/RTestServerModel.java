package com.jaldalin.echosystem.realm;

import io.realm.RealmObject;

/**
 * The server choice of the debug account: "1" selects the test server. No primary key, so it is
 * created without one.
 */
public class RTestServerModel extends RealmObject {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
