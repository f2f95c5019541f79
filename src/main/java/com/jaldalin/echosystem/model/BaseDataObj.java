package com.jaldalin.echosystem.model;

/**
 * One row of a lookup list: its id and its title.
 */
public class BaseDataObj {

    private String id;
    private String title;

    public BaseDataObj(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
