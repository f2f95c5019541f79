/*
 * Plain holder for one record with the same ten field names and types as ListDoratModel's Master.
 * It is set either through the ten-argument constructor or through the empty one plus setters;
 * until then the ints are 0 and the Strings null.
 */
package com.jaldalin.echosystem.model;

public class ListDoratObj {

    public int Id;
    public int MemberId;
    public int DoratId;
    public int DoratTypeId;
    public String DoratTypeId_Title;
    public int DoratSubTypeId;
    public String DoratSubTypeId_Title;
    public String DoratSubTypeId_Value;
    public String CreatedBy;
    public String CreatedOn;

    public ListDoratObj() {

    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public int getDoratId() {
        return DoratId;
    }

    public int getDoratSubTypeId() {
        return DoratSubTypeId;
    }

    public String getDoratSubTypeId_Title() {
        return DoratSubTypeId_Title;
    }

    public String getDoratSubTypeId_Value() {
        return DoratSubTypeId_Value;
    }

    public int getDoratTypeId() {
        return DoratTypeId;
    }

    public String getDoratTypeId_Title() {
        return DoratTypeId_Title;
    }

    public int getId() {
        return Id;
    }

    public int getMemberId() {
        return MemberId;
    }

    /**
     * Setters assign a lower-camel parameter to an upper-camel field. Java's case-sensitive names
     * keep the two apart, so no this is needed.
     */
    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setDoratId(int doratId) {
        DoratId = doratId;
    }

    public void setDoratSubTypeId(int doratSubTypeId) {
        DoratSubTypeId = doratSubTypeId;
    }

    public void setDoratSubTypeId_Title(String doratSubTypeId_Title) {
        DoratSubTypeId_Title = doratSubTypeId_Title;
    }

    public void setDoratSubTypeId_Value(String doratSubTypeId_Value) {
        DoratSubTypeId_Value = doratSubTypeId_Value;
    }

    public void setDoratTypeId(int doratTypeId) {
        DoratTypeId = doratTypeId;
    }

    public void setDoratTypeId_Title(String doratTypeId_Title) {
        DoratTypeId_Title = doratTypeId_Title;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setMemberId(int memberId) {
        MemberId = memberId;
    }

    /**
     * Parameters follow the field order. The first four are all ints, so swapping memberId and
     * doratId compiles and silently stores each value in the other's field. The same risk holds
     * for the four trailing Strings, from doratSubTypeId_Title to createdOn.
     */
    public ListDoratObj(int id, int memberId, int doratId, int doratTypeId, String doratTypeId_Title, int doratSubTypeId,
                        String doratSubTypeId_Title, String doratSubTypeId_Value, String createdBy, String createdOn) {
        Id = id;
        MemberId = memberId;
        DoratId = doratId;
        DoratTypeId = doratTypeId;
        DoratTypeId_Title = doratTypeId_Title;
        DoratSubTypeId = doratSubTypeId;
        DoratSubTypeId_Title = doratSubTypeId_Title;
        DoratSubTypeId_Value = doratSubTypeId_Value;
        CreatedBy = createdBy;
        CreatedOn = createdOn;
    }
}
