/*
 * Holds the twelve fields of one Master row of ListRasidsModel as a top-level class, keeping the
 * same names and types, including the String RasidSubTypeId. Amounts stay as two separate ints;
 * nothing here nets InAmount against OutAmount or checks their sign. Fields are public and the
 * getters and setters only read and write them.
 */
package com.jaldalin.echosystem.model;

public class ListRasidsObj {
    public int Id;
    public int MemberId;
    public int RasidTypeId;
    public String RasidTypeId_Title;
    public String RasidSubTypeId;
    public String RasidSubTypeId_Title;
    /**
     * Being int, each amount is bounded by Integer.MAX_VALUE, about 2.1 billion; summing many
     * records in int arithmetic can wrap past that limit without error.
     */
    public int InAmount;
    public int OutAmount;
    public String Note;
    public String MoreDetails;
    public String CreatedBy;
    public String CreatedOn;

    public ListRasidsObj() {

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

    public int getInAmount() {
        return InAmount;
    }

    public int getMemberId() {
        return MemberId;
    }

    public String getMoreDetails() {
        return MoreDetails;
    }

    public String getNote() {
        return Note;
    }

    public int getOutAmount() {
        return OutAmount;
    }

    public String getRasidSubTypeId() {
        return RasidSubTypeId;
    }

    public String getRasidSubTypeId_Title() {
        return RasidSubTypeId_Title;
    }

    public int getRasidTypeId() {
        return RasidTypeId;
    }

    public String getRasidTypeId_Title() {
        return RasidTypeId_Title;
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

    public void setInAmount(int inAmount) {
        InAmount = inAmount;
    }

    public void setMemberId(int memberId) {
        MemberId = memberId;
    }

    public void setMoreDetails(String moreDetails) {
        MoreDetails = moreDetails;
    }

    public void setNote(String note) {
        Note = note;
    }

    public void setOutAmount(int outAmount) {
        OutAmount = outAmount;
    }

    public void setRasidSubTypeId(String rasidSubTypeId) {
        RasidSubTypeId = rasidSubTypeId;
    }

    public void setRasidSubTypeId_Title(String rasidSubTypeId_Title) {
        RasidSubTypeId_Title = rasidSubTypeId_Title;
    }

    public void setRasidTypeId(int rasidTypeId) {
        RasidTypeId = rasidTypeId;
    }

    public void setRasidTypeId_Title(String rasidTypeId_Title) {
        RasidTypeId_Title = rasidTypeId_Title;
    }

    /**
     * memberId comes second here but eighth in the Master row, so arguments must follow this list,
     * not the row's. inAmount and outAmount are adjacent ints and the last four parameters are all
     * Strings, so swapping either pair compiles and silently mixes the values.
     */
    public ListRasidsObj(int id, int memberId, int rasidTypeId, String rasidTypeId_Title, String rasidSubTypeId, String rasidSubTypeId_Title, int inAmount, int outAmount, String note, String moreDetails, String createdBy, String createdOn) {
        Id = id;
        MemberId = memberId;
        RasidTypeId = rasidTypeId;
        RasidTypeId_Title = rasidTypeId_Title;
        RasidSubTypeId = rasidSubTypeId;
        RasidSubTypeId_Title = rasidSubTypeId_Title;
        InAmount = inAmount;
        OutAmount = outAmount;
        Note = note;
        MoreDetails = moreDetails;
        CreatedBy = createdBy;
        CreatedOn = createdOn;
    }
}
