/*
 * Flat, mutable holder for one profile: the same 71 fields as the Master row in ProfileDataModel,
 * each public and also reachable through a plain getter and setter. A no-argument constructor
 * leaves String fields null and int fields 0, while the other constructor takes every field
 * positionally in declaration order and assigns it unchanged. No method validates, converts or
 * copies anything, so the object holds exactly what callers put in. Unlike Master, AddrStateId,
 * AddrCityId, AddrNahiehId, EducationLevelId and JobTypeId are Strings here, so moving data from a
 * Master needs an int-to-String conversion for each.
 */
package com.jaldalin.echosystem.model;

/**
 * Declares no superclass, interfaces, equals or hashCode, so equals falls back to identity and two
 * objects with identical field values compare unequal.
 */
public class ProfileDataObj  {
    /**
     * Primitive int: 0 on an object made with the no-argument constructor, so a stored 0 cannot be
     * told apart from an id that was never set.
     */
    public int Id;
    public String NationalCode;
    public String FamilyCode;
    public String UserName;
    /**
     * The picture is kept as four Strings; even Picture_FileSize is text, so any arithmetic on the
     * size must parse it first and handle null.
     */
    public String Picture_FileBody;
    public String Picture_FileName;
    public String Picture_FileSize;
    public String Picture_FileMime;
    public String FirstName;
    public String FatherName;
    public String GrandFatherName;
    public String LastName;
    /**
     * GenderId stays an int here, as in Master, unlike the address, education and job ids further
     * down.
     */
    public int GenderId;
    /**
     * Birth date is split into three independent Strings; nothing checks that they form a real
     * date, and any one of them may be null while the others are set.
     */
    public String BirthYear;
    public String BirthMonth;
    public String BirthDay;
    public String Phone1;
    public String Phone2;
    public String Email;
    public String FacebookId;
    public String TweeterId;
    public String IsAppliedOldActivities;
    /**
     * String here but int in Master; AddrCityId, AddrNahiehId, EducationLevelId and JobTypeId
     * follow the same pattern, so equal ids can appear as different text, for example "7" and
     * "07".
     */
    public String AddrStateId;
    public String AddrStateId_Note;
    public String AddrCityId;
    public String AddrNahiehId;
    public String AddrMahallehName;
    public String AddrMahallehNumber;
    public String AddrZoghaghNumber;
    public String AddrDaarNumber;
    public String AddrAghrabLocation;
    public String AddrMostImportantPlace;
    public String EducationLevelId;
    public String EducationBranch;
    public String EducationSchool;
    public String EducationEndYear;
    public String JobTypeId;
    public String JobPlace;
    public String GradeId;
    /**
     * Each _Title field sits beside its id field; nothing keeps the pair in step, so changing the
     * id through its setter leaves the old title in place.
     */
    public String GradeId_Title;
    public String AreaLimitId;
    public String AreaLimitId_Title;
    public String AreaLimitProvinceId;
    public String AreaLimitProvinceId_Title;
    public String AreaLimitTamvinId;
    public String AreaLimitTamvinId_Title;
    /**
     * These three flags are Strings, not booleans, so their meaning depends entirely on the text
     * callers store, and null is a possible fourth state.
     */
    public String IsMojahed;
    public String IsErhab;
    public String IsMajrooh;
    /**
     * Stat_ fields are primitive ints with no range checks: they default to 0 and accept negative
     * values or anything else an int can hold.
     */
    public int Stat_Points;
    public int Stat_Rasid;
    public int Stat_Days;
    public int Stat_FieldsCompleted;
    public int Stat_HelpToOrganization;
    public int Stat_DoratCount;
    public int Stat_NashatatCount;
    public int Stat_KasbCount;
    public String MoarrefUserName;
    public String MoarrefRelationId;
    public String MoarrefRelationId_Title;
    /**
     * Membership status and date fields come with UpdatedBy and UpdatedOn companions, all Strings;
     * setting one field through its setter never touches its companions.
     */
    public String MembershipStatus;
    public String MembershipStatus_UpdatedBy;
    public String MembershipStatus_UpdatedOn;
    public String MembershipOn;
    public String MembershipOn_UpdatedBy;
    public String MembershipOn_UpdatedOn;
    public String MainRole;
    /**
     * Audit fields are plain Strings set only by callers; this class never fills them on creation
     * or change.
     */
    public String CreatedBy;
    public String CreatedOn;
    public String UpdatedBy;
    public String UpdatedOn;


    /**
     * Leaves every String field null and every int field 0; callers fill the object afterwards
     * through setters or direct field writes.
     */
    public ProfileDataObj()
    {
    }

    /**
     * Getters return the field exactly as stored, so null comes back for any String never set;
     * because the fields are public, a direct write bypasses these methods entirely.
     */
    public String getAddrAghrabLocation() {
        return AddrAghrabLocation;
    }

    /**
     * Returns a String although Master holds this id as int; a caller needing a number must parse
     * it, and Integer.parseInt throws NumberFormatException on null or non-digit text.
     */
    public String getAddrCityId() {
        return AddrCityId;
    }

    public String getAddrDaarNumber() {
        return AddrDaarNumber;
    }

    public String getAddrMahallehName() {
        return AddrMahallehName;
    }

    public String getAddrMahallehNumber() {
        return AddrMahallehNumber;
    }

    public String getAddrMostImportantPlace() {
        return AddrMostImportantPlace;
    }

    public String getAddrNahiehId() {
        return AddrNahiehId;
    }

    public String getAddrStateId() {
        return AddrStateId;
    }

    public String getAddrStateId_Note() {
        return AddrStateId_Note;
    }

    public String getAddrZoghaghNumber() {
        return AddrZoghaghNumber;
    }

    public String getAreaLimitId() {
        return AreaLimitId;
    }

    public String getAreaLimitId_Title() {
        return AreaLimitId_Title;
    }

    public String getAreaLimitProvinceId() {
        return AreaLimitProvinceId;
    }

    public String getAreaLimitProvinceId_Title() {
        return AreaLimitProvinceId_Title;
    }

    public String getAreaLimitTamvinId() {
        return AreaLimitTamvinId;
    }

    public String getAreaLimitTamvinId_Title() {
        return AreaLimitTamvinId_Title;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public String getBirthMonth() {
        return BirthMonth;
    }

    public String getBirthYear() {
        return BirthYear;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public String getEducationBranch() {
        return EducationBranch;
    }

    public String getEducationEndYear() {
        return EducationEndYear;
    }

    public String getEducationLevelId() {
        return EducationLevelId;
    }

    public String getEducationSchool() {
        return EducationSchool;
    }

    public String getEmail() {
        return Email;
    }

    public String getFacebookId() {
        return FacebookId;
    }

    public String getFamilyCode() {
        return FamilyCode;
    }

    public String getFatherName() {
        return FatherName;
    }

    public String getFirstName() {
        return FirstName;
    }

    /**
     * Returns the primitive int, so an unset gender reads as 0 rather than null.
     */
    public int getGenderId() {
        return GenderId;
    }

    public String getGradeId() {
        return GradeId;
    }

    public String getGradeId_Title() {
        return GradeId_Title;
    }

    public String getGrandFatherName() {
        return GrandFatherName;
    }

    /**
     * Returns 0 for an object whose id was never assigned, the same value an id of 0 would give.
     */
    public int getId() {
        return Id;
    }

    public String getIsAppliedOldActivities() {
        return IsAppliedOldActivities;
    }

    public String getIsErhab() {
        return IsErhab;
    }

    public String getIsMajrooh() {
        return IsMajrooh;
    }

    public String getIsMojahed() {
        return IsMojahed;
    }

    public String getJobPlace() {
        return JobPlace;
    }

    /**
     * Returns text even though Master keeps this id as int; numeric comparisons need parsing
     * first.
     */
    public String getJobTypeId() {
        return JobTypeId;
    }

    public String getLastName() {
        return LastName;
    }

    public String getMainRole() {
        return MainRole;
    }

    public String getMembershipOn() {
        return MembershipOn;
    }

    public String getMembershipOn_UpdatedBy() {
        return MembershipOn_UpdatedBy;
    }

    public String getMembershipOn_UpdatedOn() {
        return MembershipOn_UpdatedOn;
    }

    public String getMembershipStatus() {
        return MembershipStatus;
    }

    public String getMembershipStatus_UpdatedBy() {
        return MembershipStatus_UpdatedBy;
    }

    public String getMembershipStatus_UpdatedOn() {
        return MembershipStatus_UpdatedOn;
    }

    public String getMoarrefRelationId() {
        return MoarrefRelationId;
    }

    public String getMoarrefRelationId_Title() {
        return MoarrefRelationId_Title;
    }

    public String getMoarrefUserName() {
        return MoarrefUserName;
    }

    public String getNationalCode() {
        return NationalCode;
    }

    public String getPhone1() {
        return Phone1;
    }

    public String getPhone2() {
        return Phone2;
    }

    public String getPicture_FileBody() {
        return Picture_FileBody;
    }

    public String getPicture_FileMime() {
        return Picture_FileMime;
    }

    public String getPicture_FileName() {
        return Picture_FileName;
    }

    /**
     * The size comes back as text, not a number, and may be null.
     */
    public String getPicture_FileSize() {
        return Picture_FileSize;
    }

    /**
     * Stat_ getters return primitive ints, so an unset statistic reads as 0.
     */
    public int getStat_Days() {
        return Stat_Days;
    }

    public int getStat_DoratCount() {
        return Stat_DoratCount;
    }

    public int getStat_FieldsCompleted() {
        return Stat_FieldsCompleted;
    }

    public int getStat_HelpToOrganization() {
        return Stat_HelpToOrganization;
    }

    public int getStat_KasbCount() {
        return Stat_KasbCount;
    }

    public int getStat_NashatatCount() {
        return Stat_NashatatCount;
    }

    public int getStat_Points() {
        return Stat_Points;
    }

    public int getStat_Rasid() {
        return Stat_Rasid;
    }

    public String getTweeterId() {
        return TweeterId;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * Setters store the argument unchanged, including null or empty text; none of them trims,
     * validates or notifies anything else.
     */
    public void setAddrAghrabLocation(String addrAghrabLocation) {
        AddrAghrabLocation = addrAghrabLocation;
    }

    /**
     * Stores the id as text, so "12" and "012" are kept as different values even though both parse
     * to 12.
     */
    public void setAddrCityId(String addrCityId) {
        AddrCityId = addrCityId;
    }

    public void setAddrDaarNumber(String addrDaarNumber) {
        AddrDaarNumber = addrDaarNumber;
    }

    public void setAddrMahallehName(String addrMahallehName) {
        AddrMahallehName = addrMahallehName;
    }

    public void setAddrMahallehNumber(String addrMahallehNumber) {
        AddrMahallehNumber = addrMahallehNumber;
    }

    public void setAddrMostImportantPlace(String addrMostImportantPlace) {
        AddrMostImportantPlace = addrMostImportantPlace;
    }

    public void setAddrNahiehId(String addrNahiehId) {
        AddrNahiehId = addrNahiehId;
    }

    public void setAddrStateId(String addrStateId) {
        AddrStateId = addrStateId;
    }

    public void setAddrStateId_Note(String addrStateId_Note) {
        AddrStateId_Note = addrStateId_Note;
    }

    public void setAddrZoghaghNumber(String addrZoghaghNumber) {
        AddrZoghaghNumber = addrZoghaghNumber;
    }

    public void setAreaLimitId(String areaLimitId) {
        AreaLimitId = areaLimitId;
    }

    public void setAreaLimitId_Title(String areaLimitId_Title) {
        AreaLimitId_Title = areaLimitId_Title;
    }

    public void setAreaLimitProvinceId(String areaLimitProvinceId) {
        AreaLimitProvinceId = areaLimitProvinceId;
    }

    public void setAreaLimitProvinceId_Title(String areaLimitProvinceId_Title) {
        AreaLimitProvinceId_Title = areaLimitProvinceId_Title;
    }

    public void setAreaLimitTamvinId(String areaLimitTamvinId) {
        AreaLimitTamvinId = areaLimitTamvinId;
    }

    public void setAreaLimitTamvinId_Title(String areaLimitTamvinId_Title) {
        AreaLimitTamvinId_Title = areaLimitTamvinId_Title;
    }

    public void setBirthDay(String birthDay) {
        BirthDay = birthDay;
    }

    public void setBirthMonth(String birthMonth) {
        BirthMonth = birthMonth;
    }

    public void setBirthYear(String birthYear) {
        BirthYear = birthYear;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public void setEducationBranch(String educationBranch) {
        EducationBranch = educationBranch;
    }

    public void setEducationEndYear(String educationEndYear) {
        EducationEndYear = educationEndYear;
    }

    public void setEducationLevelId(String educationLevelId) {
        EducationLevelId = educationLevelId;
    }

    public void setEducationSchool(String educationSchool) {
        EducationSchool = educationSchool;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFacebookId(String facebookId) {
        FacebookId = facebookId;
    }

    public void setFamilyCode(String familyCode) {
        FamilyCode = familyCode;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    /**
     * Accepts any int, including negative values; no check against a known set of genders.
     */
    public void setGenderId(int genderId) {
        GenderId = genderId;
    }

    public void setGradeId(String gradeId) {
        GradeId = gradeId;
    }

    public void setGradeId_Title(String gradeId_Title) {
        GradeId_Title = gradeId_Title;
    }

    public void setGrandFatherName(String grandFatherName) {
        GrandFatherName = grandFatherName;
    }

    /**
     * Overwrites the id with no check for 0 or negatives.
     */
    public void setId(int id) {
        Id = id;
    }

    public void setIsAppliedOldActivities(String isAppliedOldActivities) {
        IsAppliedOldActivities = isAppliedOldActivities;
    }

    public void setIsErhab(String isErhab) {
        IsErhab = isErhab;
    }

    public void setIsMajrooh(String isMajrooh) {
        IsMajrooh = isMajrooh;
    }

    public void setIsMojahed(String isMojahed) {
        IsMojahed = isMojahed;
    }

    public void setJobPlace(String jobPlace) {
        JobPlace = jobPlace;
    }

    public void setJobTypeId(String jobTypeId) {
        JobTypeId = jobTypeId;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setMainRole(String mainRole) {
        MainRole = mainRole;
    }

    public void setMembershipOn(String membershipOn) {
        MembershipOn = membershipOn;
    }

    public void setMembershipOn_UpdatedBy(String membershipOn_UpdatedBy) {
        MembershipOn_UpdatedBy = membershipOn_UpdatedBy;
    }

    public void setMembershipOn_UpdatedOn(String membershipOn_UpdatedOn) {
        MembershipOn_UpdatedOn = membershipOn_UpdatedOn;
    }

    public void setMembershipStatus(String membershipStatus) {
        MembershipStatus = membershipStatus;
    }

    public void setMembershipStatus_UpdatedBy(String membershipStatus_UpdatedBy) {
        MembershipStatus_UpdatedBy = membershipStatus_UpdatedBy;
    }

    public void setMembershipStatus_UpdatedOn(String membershipStatus_UpdatedOn) {
        MembershipStatus_UpdatedOn = membershipStatus_UpdatedOn;
    }

    public void setMoarrefRelationId(String moarrefRelationId) {
        MoarrefRelationId = moarrefRelationId;
    }

    public void setMoarrefRelationId_Title(String moarrefRelationId_Title) {
        MoarrefRelationId_Title = moarrefRelationId_Title;
    }

    public void setMoarrefUserName(String moarrefUserName) {
        MoarrefUserName = moarrefUserName;
    }

    /**
     * Stored as given, with no length or format check.
     */
    public void setNationalCode(String nationalCode) {
        NationalCode = nationalCode;
    }

    public void setPhone1(String phone1) {
        Phone1 = phone1;
    }

    public void setPhone2(String phone2) {
        Phone2 = phone2;
    }

    /**
     * Keeps whatever String reference is passed, with no size limit or format check on the
     * content.
     */
    public void setPicture_FileBody(String picture_FileBody) {
        Picture_FileBody = picture_FileBody;
    }

    public void setPicture_FileMime(String picture_FileMime) {
        Picture_FileMime = picture_FileMime;
    }

    public void setPicture_FileName(String picture_FileName) {
        Picture_FileName = picture_FileName;
    }

    public void setPicture_FileSize(String picture_FileSize) {
        Picture_FileSize = picture_FileSize;
    }

    /**
     * Stat_ setters accept any int, so a negative count such as -3 is stored as is.
     */
    public void setStat_Days(int stat_Days) {
        Stat_Days = stat_Days;
    }

    public void setStat_DoratCount(int stat_DoratCount) {
        Stat_DoratCount = stat_DoratCount;
    }

    public void setStat_FieldsCompleted(int stat_FieldsCompleted) {
        Stat_FieldsCompleted = stat_FieldsCompleted;
    }

    public void setStat_HelpToOrganization(int stat_HelpToOrganization) {
        Stat_HelpToOrganization = stat_HelpToOrganization;
    }

    public void setStat_KasbCount(int stat_KasbCount) {
        Stat_KasbCount = stat_KasbCount;
    }

    public void setStat_NashatatCount(int stat_NashatatCount) {
        Stat_NashatatCount = stat_NashatatCount;
    }

    public void setStat_Points(int stat_Points) {
        Stat_Points = stat_Points;
    }

    public void setStat_Rasid(int stat_Rasid) {
        Stat_Rasid = stat_Rasid;
    }

    public void setTweeterId(String tweeterId) {
        TweeterId = tweeterId;
    }

    public void setUpdatedBy(String updatedBy) {
        UpdatedBy = updatedBy;
    }

    public void setUpdatedOn(String updatedOn) {
        UpdatedOn = updatedOn;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Arguments follow field declaration order exactly: 71 values, mostly Strings in long runs, so
     * the compiler cannot catch two swapped String arguments such as firstName and fatherName;
     * only the ten int positions (id, genderId and the eight stat_ values) are type-distinct.
     */
    public ProfileDataObj(int id, String nationalCode, String familyCode, String userName, String picture_FileBody, String picture_FileName, String picture_FileSize, String picture_FileMime, String firstName, String fatherName, String grandFatherName, String lastName, int genderId, String birthYear, String birthMonth, String birthDay, String phone1, String phone2, String email, String facebookId, String tweeterId, String isAppliedOldActivities, String addrStateId, String addrStateId_Note, String addrCityId, String addrNahiehId, String addrMahallehName, String addrMahallehNumber, String addrZoghaghNumber, String addrDaarNumber, String addrAghrabLocation, String addrMostImportantPlace, String educationLevelId, String educationBranch, String educationSchool, String educationEndYear, String jobTypeId, String jobPlace, String gradeId, String gradeId_Title, String areaLimitId, String areaLimitId_Title, String areaLimitProvinceId, String areaLimitProvinceId_Title, String areaLimitTamvinId, String areaLimitTamvinId_Title, String isMojahed, String isErhab, String isMajrooh, int stat_Points, int stat_Rasid, int stat_Days, int stat_FieldsCompleted, int stat_HelpToOrganization, int stat_DoratCount, int stat_NashatatCount, int stat_KasbCount, String moarrefUserName, String moarrefRelationId, String moarrefRelationId_Title, String membershipStatus, String membershipStatus_UpdatedBy, String membershipStatus_UpdatedOn, String membershipOn, String membershipOn_UpdatedBy, String membershipOn_UpdatedOn, String mainRole, String createdBy, String createdOn, String updatedBy, String updatedOn) {
        Id = id;
        NationalCode = nationalCode;
        FamilyCode = familyCode;
        UserName = userName;
        Picture_FileBody = picture_FileBody;
        Picture_FileName = picture_FileName;
        Picture_FileSize = picture_FileSize;
        Picture_FileMime = picture_FileMime;
        FirstName = firstName;
        FatherName = fatherName;
        GrandFatherName = grandFatherName;
        LastName = lastName;
        GenderId = genderId;
        BirthYear = birthYear;
        BirthMonth = birthMonth;
        BirthDay = birthDay;
        Phone1 = phone1;
        Phone2 = phone2;
        Email = email;
        FacebookId = facebookId;
        TweeterId = tweeterId;
        IsAppliedOldActivities = isAppliedOldActivities;
        // addrStateId arrives as a String here; a caller copying from Master must convert the int
        // first, for example String.valueOf(5) gives "5".
        AddrStateId = addrStateId;
        AddrStateId_Note = addrStateId_Note;
        AddrCityId = addrCityId;
        AddrNahiehId = addrNahiehId;
        AddrMahallehName = addrMahallehName;
        AddrMahallehNumber = addrMahallehNumber;
        AddrZoghaghNumber = addrZoghaghNumber;
        AddrDaarNumber = addrDaarNumber;
        AddrAghrabLocation = addrAghrabLocation;
        AddrMostImportantPlace = addrMostImportantPlace;
        // Like the address ids, educationLevelId and jobTypeId are Strings here and ints in
        // Master.
        EducationLevelId = educationLevelId;
        EducationBranch = educationBranch;
        EducationSchool = educationSchool;
        EducationEndYear = educationEndYear;
        JobTypeId = jobTypeId;
        JobPlace = jobPlace;
        GradeId = gradeId;
        GradeId_Title = gradeId_Title;
        AreaLimitId = areaLimitId;
        AreaLimitId_Title = areaLimitId_Title;
        AreaLimitProvinceId = areaLimitProvinceId;
        AreaLimitProvinceId_Title = areaLimitProvinceId_Title;
        AreaLimitTamvinId = areaLimitTamvinId;
        AreaLimitTamvinId_Title = areaLimitTamvinId_Title;
        IsMojahed = isMojahed;
        IsErhab = isErhab;
        IsMajrooh = isMajrooh;
        // The eight stat_ ints are assigned in order from stat_Points through stat_KasbCount, with
        // no range check.
        Stat_Points = stat_Points;
        Stat_Rasid = stat_Rasid;
        Stat_Days = stat_Days;
        Stat_FieldsCompleted = stat_FieldsCompleted;
        Stat_HelpToOrganization = stat_HelpToOrganization;
        Stat_DoratCount = stat_DoratCount;
        Stat_NashatatCount = stat_NashatatCount;
        Stat_KasbCount = stat_KasbCount;
        MoarrefUserName = moarrefUserName;
        MoarrefRelationId = moarrefRelationId;
        MoarrefRelationId_Title = moarrefRelationId_Title;
        MembershipStatus = membershipStatus;
        MembershipStatus_UpdatedBy = membershipStatus_UpdatedBy;
        MembershipStatus_UpdatedOn = membershipStatus_UpdatedOn;
        MembershipOn = membershipOn;
        MembershipOn_UpdatedBy = membershipOn_UpdatedBy;
        MembershipOn_UpdatedOn = membershipOn_UpdatedOn;
        MainRole = mainRole;
        CreatedBy = createdBy;
        CreatedOn = createdOn;
        UpdatedBy = updatedBy;
        UpdatedOn = updatedOn;
    }
}
