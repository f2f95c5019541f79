/*
 * Holds a record with an int ParentId, a String id, a title and an open flag, exposed both as
 * public fields and through plain getters and setters.
 */
package com.jaldalin.echosystem.model;

public class NewBaseDataObj {
    public int ParentId;
    public String id;
    public String title;
    /**
     * open is a Boolean wrapper, so it can be null; unboxing getOpen() into a boolean then throws
     * NullPointerException.
     */
    public Boolean open;

    public NewBaseDataObj() {

    }

    public String getId() {
        return id;
    }

    public Boolean getOpen() {
        return open;
    }

    public int getParentId() {
        return ParentId;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public NewBaseDataObj(int parentId, String id, String title, Boolean open) {
        ParentId = parentId;
        this.id = id;
        this.title = title;
        this.open = open;
    }
}
