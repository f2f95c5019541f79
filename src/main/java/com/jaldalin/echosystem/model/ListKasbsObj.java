/*
 * Holds one flat record of a person's names, an address state and a second user name with a
 * relation, each int id paired with its display title string. Fields are public and also exposed
 * through getters and setters that copy values in and out with no checks, so callers may use
 * either route and both see the same state. Either build an empty instance and fill it with
 * setters, or pass all twelve values to the full constructor.
 */
package com.jaldalin.echosystem.model;

public class ListKasbsObj {
    /**
     * Id, AddrStateId and MoarrefRelationId are primitives, so a record built with the empty
     * constructor reads 0 for them rather than null, while every String field starts null.
     */
    public int Id;
    public String UserName;
    public String FirstName;
    public String FatherName;
    public String GrandFatherName;
    public String LastName;
    public int AddrStateId;
    public String AddrStateId_Title;
    public String MoarrefUserName;
    public int MoarrefRelationId;
    public String MoarrefRelationId_Title;
    /**
     * CreatedOn is kept as the raw String it was given; nothing here parses or checks its format.
     */
    public String CreatedOn;

    public ListKasbsObj() {

    }

    public int getAddrStateId() {
        return AddrStateId;
    }

    public String getAddrStateId_Title() {
        return AddrStateId_Title;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getFatherName() {
        return FatherName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getGrandFatherName() {
        return GrandFatherName;
    }

    public int getId() {
        return Id;
    }

    public String getLastName() {
        return LastName;
    }

    public int getMoarrefRelationId() {
        return MoarrefRelationId;
    }

    public String getMoarrefRelationId_Title() {
        return MoarrefRelationId_Title;
    }

    public String getMoarrefUserName() {
        return MoarrefUserName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setAddrStateId(int addrStateId) {
        AddrStateId = addrStateId;
    }

    public void setAddrStateId_Title(String addrStateId_Title) {
        AddrStateId_Title = addrStateId_Title;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setGrandFatherName(String grandFatherName) {
        GrandFatherName = grandFatherName;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setMoarrefRelationId(int moarrefRelationId) {
        MoarrefRelationId = moarrefRelationId;
    }

    public void setMoarrefRelationId_Title(String moarrefRelationId_Title) {
        MoarrefRelationId_Title = moarrefRelationId_Title;
    }

    public void setMoarrefUserName(String moarrefUserName) {
        MoarrefUserName = moarrefUserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Arguments are taken in field declaration order; six String parameters sit in a row from
     * userName to grandFatherName and lastName, so swapping two of them still compiles and
     * silently stores names in the wrong fields.
     */
    public ListKasbsObj(int id, String userName, String firstName, String fatherName, String grandFatherName, String lastName, int addrStateId, String addrStateId_Title, String moarrefUserName, int moarrefRelationId, String moarrefRelationId_Title, String createdOn) {
        Id = id;
        UserName = userName;
        FirstName = firstName;
        FatherName = fatherName;
        GrandFatherName = grandFatherName;
        LastName = lastName;
        AddrStateId = addrStateId;
        AddrStateId_Title = addrStateId_Title;
        MoarrefUserName = moarrefUserName;
        MoarrefRelationId = moarrefRelationId;
        MoarrefRelationId_Title = moarrefRelationId_Title;
        CreatedOn = createdOn;
    }
}
