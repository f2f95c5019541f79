/*
 * Holds one record with an int Id, a Title, and seven Boss_ Strings covering a picture, four name
 * parts, a user name and a phone, with public fields and plain getters and setters that neither
 * check nor convert values. The empty constructor leaves Id at 0 and every String null; the full
 * one sets all nine at once.
 */
package com.jaldalin.echosystem.model;

public class OrganizationsObj {
    public int Id;
    public String Title;
    /**
     * Boss_Picture is held as a plain String; nothing here decodes or loads it.
     */
    public String Boss_Picture;
    public String Boss_FirstName;
    public String Boss_LastName;
    public String Boss_FatherName;
    public String Boss_GrandFatherName;
    public String Boss_UserName;
    public String Boss_Phone1;

    public OrganizationsObj() {

    }

    public String getBoss_FatherName() {
        return Boss_FatherName;
    }

    public String getBoss_FirstName() {
        return Boss_FirstName;
    }

    public String getBoss_GrandFatherName() {
        return Boss_GrandFatherName;
    }

    public String getBoss_LastName() {
        return Boss_LastName;
    }

    public String getBoss_Phone1() {
        return Boss_Phone1;
    }

    public String getBoss_Picture() {
        return Boss_Picture;
    }

    public String getBoss_UserName() {
        return Boss_UserName;
    }

    public int getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public void setBoss_FatherName(String boss_FatherName) {
        Boss_FatherName = boss_FatherName;
    }

    public void setBoss_FirstName(String boss_FirstName) {
        Boss_FirstName = boss_FirstName;
    }

    public void setBoss_GrandFatherName(String boss_GrandFatherName) {
        Boss_GrandFatherName = boss_GrandFatherName;
    }

    public void setBoss_LastName(String boss_LastName) {
        Boss_LastName = boss_LastName;
    }

    public void setBoss_Phone1(String boss_Phone1) {
        Boss_Phone1 = boss_Phone1;
    }

    public void setBoss_Picture(String boss_Picture) {
        Boss_Picture = boss_Picture;
    }

    public void setBoss_UserName(String boss_UserName) {
        Boss_UserName = boss_UserName;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Eight String parameters follow the int id in field order, with lastName before fatherName
     * and grandFatherName; since all are Strings, passing the four name parts in another order
     * compiles and stores them under the wrong fields.
     */
    public OrganizationsObj(int id, String title, String boss_Picture, String boss_FirstName, String boss_LastName, String boss_FatherName, String boss_GrandFatherName, String boss_UserName, String boss_Phone1) {
        Id = id;
        Title = title;
        Boss_Picture = boss_Picture;
        Boss_FirstName = boss_FirstName;
        Boss_LastName = boss_LastName;
        Boss_FatherName = boss_FatherName;
        Boss_GrandFatherName = boss_GrandFatherName;
        Boss_UserName = boss_UserName;
        Boss_Phone1 = boss_Phone1;
    }
}
