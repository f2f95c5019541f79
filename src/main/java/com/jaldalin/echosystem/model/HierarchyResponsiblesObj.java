/*
 * Plain holder for one person record with the same eight String fields as the records in
 * HierarchyResponsiblesModel. It is filled either through the eight-argument constructor or
 * through the empty one followed by setters.
 */
package com.jaldalin.echosystem.model;

public class HierarchyResponsiblesObj {

    public String FirstName;
    public String LastName;
    public String FatherName;
    public String GrandFatherName;
    public String Phone1;
    /**
     * Named Picture_FileBody, not Picture_FileBody_xs as in HierarchyResponsiblesModel, so Gson
     * would not fill it from that model's key.
     */
    public String Picture_FileBody;
    public String AreaLimitId_Title;
    public String UserName;

    /**
     * Every field stays null until a setter runs.
     */
    public HierarchyResponsiblesObj() {

    }


    public String getAreaLimitId_Title() {
        return AreaLimitId_Title;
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

    public String getLastName() {
        return LastName;
    }

    public String getPhone1() {
        return Phone1;
    }

    public String getPicture_FileBody() {
        return Picture_FileBody;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * Each parameter differs from its field only in the case of the first letter. Java names are
     * case-sensitive, so the bare assignment writes the field without needing this.
     */
    public void setAreaLimitId_Title(String areaLimitId_Title) {
        AreaLimitId_Title = areaLimitId_Title;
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

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setPhone1(String phone1) {
        Phone1 = phone1;
    }

    public void setPicture_FileBody(String picture_FileBody) {
        Picture_FileBody = picture_FileBody;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * All eight parameters are Strings, so a wrong order still compiles and silently stores values
     * in the wrong fields. Follow the field order: the picture is sixth and the user name last.
     */
    public HierarchyResponsiblesObj(String firstName, String lastName, String fatherName, String grandFatherName,
                                    String phone1, String picture_FileBody, String areaLimitId_Title, String userName) {
        FirstName = firstName;
        LastName = lastName;
        FatherName = fatherName;
        GrandFatherName = grandFatherName;
        Phone1 = phone1;
        Picture_FileBody = picture_FileBody;
        AreaLimitId_Title = areaLimitId_Title;
        UserName = userName;
    }



}
