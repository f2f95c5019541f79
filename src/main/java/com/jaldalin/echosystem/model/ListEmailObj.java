/*
 * Plain holder for one message with the same sixteen field names and types as ListEmailModel's
 * Master. It is set through the sixteen-argument constructor, or through the empty one followed by
 * setters.
 */
package com.jaldalin.echosystem.model;

public class ListEmailObj {

    public int Id;
    public int TypeId;
    public String TypeId_Title;
    public int SubTypeId;
    public String SubTypeId_Title;
    /**
     * Declared before Note, whereas ListEmailModel's Master lists Note first. The constructor
     * follows this class's order.
     */
    public int FilesCount;
    public String Note;
    public String ReplyNote;
    public String ReplyedBy;
    public String ReplyedOn;
    /**
     * Boxed, so a missing value stays null and the getter returns null; using that result directly
     * in a condition throws NullPointerException on unboxing.
     */
    public Boolean CanUpdateByCreator;
    public Boolean CanUpdateByFirstEmploee;
    public String CreatedBy;
    public String CreatedOn;
    public String UpdatedBy;
    public String UpdatedOn;

    /**
     * Ints start at 0, and the Strings and Booleans start at null.
     */
    public ListEmailObj() {

    }

    public Boolean getCanUpdateByCreator() {
        return CanUpdateByCreator;
    }

    public Boolean getCanUpdateByFirstEmploee() {
        return CanUpdateByFirstEmploee;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public int getFilesCount() {
        return FilesCount;
    }

    public int getId() {
        return Id;
    }

    public String getNote() {
        return Note;
    }

    public String getReplyNote() {
        return ReplyNote;
    }

    public String getReplyedBy() {
        return ReplyedBy;
    }

    public String getReplyedOn() {
        return ReplyedOn;
    }

    public int getSubTypeId() {
        return SubTypeId;
    }

    public String getSubTypeId_Title() {
        return SubTypeId_Title;
    }

    public int getTypeId() {
        return TypeId;
    }

    public String getTypeId_Title() {
        return TypeId_Title;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    /**
     * Each setter writes the field whose name differs from the parameter only in the case of its
     * first letter.
     */
    public void setCanUpdateByCreator(Boolean canUpdateByCreator) {
        CanUpdateByCreator = canUpdateByCreator;
    }

    public void setCanUpdateByFirstEmploee(Boolean canUpdateByFirstEmploee) {
        CanUpdateByFirstEmploee = canUpdateByFirstEmploee;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setFilesCount(int filesCount) {
        FilesCount = filesCount;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setNote(String note) {
        Note = note;
    }

    public void setReplyNote(String replyNote) {
        ReplyNote = replyNote;
    }

    public void setReplyedBy(String replyedBy) {
        ReplyedBy = replyedBy;
    }

    public void setReplyedOn(String replyedOn) {
        ReplyedOn = replyedOn;
    }

    public void setSubTypeId(int subTypeId) {
        SubTypeId = subTypeId;
    }

    public void setSubTypeId_Title(String subTypeId_Title) {
        SubTypeId_Title = subTypeId_Title;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public void setTypeId_Title(String typeId_Title) {
        TypeId_Title = typeId_Title;
    }

    public void setUpdatedBy(String updatedBy) {
        UpdatedBy = updatedBy;
    }

    public void setUpdatedOn(String updatedOn) {
        UpdatedOn = updatedOn;
    }

    /**
     * The parameters are positional: id, typeId, typeId_Title, subTypeId and subTypeId_Title, then
     * filesCount before note, unlike the Master order. The runs of Strings (note through
     * replyedOn, createdBy through updatedOn) compile in any order. A swap silently stores, for
     * example, the reply text in Note.
     */
    public ListEmailObj(int id, int typeId, String typeId_Title, int subTypeId, String subTypeId_Title,
                        int filesCount, String note, String replyNote, String replyedBy, String replyedOn,
                        Boolean canUpdateByCreator, Boolean canUpdateByFirstEmploee, String createdBy,
                        String createdOn, String updatedBy, String updatedOn) {
        Id = id;
        TypeId = typeId;
        TypeId_Title = typeId_Title;
        SubTypeId = subTypeId;
        SubTypeId_Title = subTypeId_Title;
        FilesCount = filesCount;
        Note = note;
        ReplyNote = replyNote;
        ReplyedBy = replyedBy;
        ReplyedOn = replyedOn;
        CanUpdateByCreator = canUpdateByCreator;
        CanUpdateByFirstEmploee = canUpdateByFirstEmploee;
        CreatedBy = createdBy;
        CreatedOn = createdOn;
        UpdatedBy = updatedBy;
        UpdatedOn = updatedOn;
    }
}
