/*
 * Holds the nine fields of one Master row of ListNewsModel as a standalone top-level class, with
 * public fields plus plain getters and setters that read and write them directly. IsNew and
 * FilesCount are ints, and ToDate and CreatedOn are kept as unparsed Strings.
 */
package com.jaldalin.echosystem.model;

public class ListNewsObj {
    public int Id;
    public int TypeId;
    public String ToDate;
    public String Title;
    public int FilesCount;
    public String Note;
    public String CreatedOn;
    public String NewsCode;
    public int IsNew;

    public ListNewsObj() {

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

    public int getIsNew() {
        return IsNew;
    }

    public String getNewsCode() {
        return NewsCode;
    }

    public String getNote() {
        return Note;
    }

    public String getTitle() {
        return Title;
    }

    public String getToDate() {
        return ToDate;
    }

    public int getTypeId() {
        return TypeId;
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

    public void setIsNew(int isNew) {
        IsNew = isNew;
    }

    public void setNewsCode(String newsCode) {
        NewsCode = newsCode;
    }

    public void setNote(String note) {
        Note = note;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    /**
     * Parameters follow this class's field order, not the Master row order: copying a row means
     * passing m.Id, m.TypeId, m.ToDate, m.Title, m.FilesCount, m.Note, m.CreatedOn, m.NewsCode,
     * m.IsNew. ToDate and Title are adjacent Strings, so swapping them still compiles.
     */
    public ListNewsObj(int id, int typeId, String toDate, String title, int filesCount, String note, String createdOn, String newsCode, int isNew) {
        Id = id;
        TypeId = typeId;
        ToDate = toDate;
        Title = title;
        FilesCount = filesCount;
        Note = note;
        CreatedOn = createdOn;
        NewsCode = newsCode;
        IsNew = isNew;
    }
}
