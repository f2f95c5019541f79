/*
 * Holds the eleven fields of one Master row of ListPointModel, with the same names and types,
 * including the String Id, as a top-level class. Public fields and the plain getters and setters
 * give two routes to the same values; neither checks or converts them.
 */
package com.jaldalin.echosystem.model;

public class ListPointObj {
    public String Id;
    public int MemberId;
    public int PointTypeId;
    public String PointTypeId_Title;
    public int Points;
    public String Note;
    public int RefId;
    public String RefTitle;
    public String MoreDetails;
    public String CreatedBy;
    public String CreatedOn;

    /**
     * Leaves Id and the other Strings null and Points, MemberId, PointTypeId and RefId at 0.
     */
    public ListPointObj() {
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getId() {
        return Id;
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

    public int getPointTypeId() {
        return PointTypeId;
    }

    public String getPointTypeId_Title() {
        return PointTypeId_Title;
    }

    public int getPoints() {
        return Points;
    }

    public int getRefId() {
        return RefId;
    }

    public String getRefTitle() {
        return RefTitle;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setId(String id) {
        Id = id;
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

    public void setPointTypeId(int pointTypeId) {
        PointTypeId = pointTypeId;
    }

    public void setPointTypeId_Title(String pointTypeId_Title) {
        PointTypeId_Title = pointTypeId_Title;
    }

    public void setPoints(int points) {
        Points = points;
    }

    public void setRefId(int refId) {
        RefId = refId;
    }

    public void setRefTitle(String refTitle) {
        RefTitle = refTitle;
    }

    /**
     * Argument order differs from the Master row, which lists RefId and RefTitle right after Id;
     * here they come seventh and eighth. points and refId are both ints, as are memberId and
     * pointTypeId, so misplacing a Master value compiles and stores it in the wrong field.
     */
    public ListPointObj(String id, int memberId, int pointTypeId, String pointTypeId_Title, int points, String note, int refId, String refTitle, String moreDetails, String createdBy, String createdOn) {
        Id = id;
        MemberId = memberId;
        PointTypeId = pointTypeId;
        PointTypeId_Title = pointTypeId_Title;
        Points = points;
        Note = note;
        RefId = refId;
        RefTitle = refTitle;
        MoreDetails = moreDetails;
        CreatedBy = createdBy;
        CreatedOn = createdOn;
    }
}
