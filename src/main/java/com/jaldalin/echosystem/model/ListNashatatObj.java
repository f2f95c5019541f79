/*
 * Holds the same eleven fields, with the same names and types, as one Master row of
 * ListNashatatModel, but as a top-level class that needs no enclosing instance. Each id field sits
 * next to a _Title string, and the sub-type also has a _Value string. Fields are public, and the
 * getters and setters only read and write them, with no checks or conversion.
 */
package com.jaldalin.echosystem.model;

public class ListNashatatObj {
    public int Id;
    public int MemberId;
    public int NashatId;
    public String NashatId_Title;
    public int NashatTypeId;
    public String NashatTypeId_Title;
    public int NashatSubTypeId;
    public String NashatSubTypeId_Title;
    public String NashatSubTypeId_Value;
    public String CreatedBy;
    public String CreatedOn;

    /**
     * With this constructor the five int fields read 0 and the six String fields null until set.
     */
    public ListNashatatObj() {

    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public int getId() {
        return Id;
    }

    public int getMemberId() {
        return MemberId;
    }

    public int getNashatId() {
        return NashatId;
    }

    public String getNashatId_Title() {
        return NashatId_Title;
    }

    public int getNashatSubTypeId() {
        return NashatSubTypeId;
    }

    public String getNashatSubTypeId_Title() {
        return NashatSubTypeId_Title;
    }

    public String getNashatSubTypeId_Value() {
        return NashatSubTypeId_Value;
    }

    public int getNashatTypeId() {
        return NashatTypeId;
    }

    public String getNashatTypeId_Title() {
        return NashatTypeId_Title;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setMemberId(int memberId) {
        MemberId = memberId;
    }

    public void setNashatId(int nashatId) {
        NashatId = nashatId;
    }

    public void setNashatId_Title(String nashatId_Title) {
        NashatId_Title = nashatId_Title;
    }

    public void setNashatSubTypeId(int nashatSubTypeId) {
        NashatSubTypeId = nashatSubTypeId;
    }

    public void setNashatSubTypeId_Title(String nashatSubTypeId_Title) {
        NashatSubTypeId_Title = nashatSubTypeId_Title;
    }

    public void setNashatSubTypeId_Value(String nashatSubTypeId_Value) {
        NashatSubTypeId_Value = nashatSubTypeId_Value;
    }

    public void setNashatTypeId(int nashatTypeId) {
        NashatTypeId = nashatTypeId;
    }

    public void setNashatTypeId_Title(String nashatTypeId_Title) {
        NashatTypeId_Title = nashatTypeId_Title;
    }

    /**
     * Parameter order matches both the field order here and the Master row order, so a Master m
     * copies across as m.Id, m.MemberId, m.NashatId and so on in sequence; the last four arguments
     * are all Strings, so a swap among them compiles without warning.
     */
    public ListNashatatObj(int id, int memberId, int nashatId, String nashatId_Title, int nashatTypeId, String nashatTypeId_Title, int nashatSubTypeId, String nashatSubTypeId_Title, String nashatSubTypeId_Value, String createdBy, String createdOn) {
        Id = id;
        MemberId = memberId;
        NashatId = nashatId;
        NashatId_Title = nashatId_Title;
        NashatTypeId = nashatTypeId;
        NashatTypeId_Title = nashatTypeId_Title;
        NashatSubTypeId = nashatSubTypeId;
        NashatSubTypeId_Title = nashatSubTypeId_Title;
        NashatSubTypeId_Value = nashatSubTypeId_Value;
        CreatedBy = createdBy;
        CreatedOn = createdOn;
    }
}
