/*
 * Holds one flat record of 53 public String fields, covering names, codes, birth date parts,
 * phones, address parts, education, job, contacts, Moarref links, a note and five file
 * attachments. Every field has a plain getter and setter, and nothing here validates, converts or
 * derives anything. An instance is filled either by the empty constructor followed by setters or
 * direct field writes, or in one step by the all-argument constructor. Each of the five
 * attachments is kept as four parallel strings: body, name, size and MIME type. Because every
 * value is text, numeric-looking entries such as ids, sizes and birth parts are kept exactly as
 * supplied.
 */
package com.jaldalin.echosystem.model;

/**
 * Defines no equals, hashCode or toString, so two instances with identical values are still
 * different objects when compared and print with Object's default form.
 */
public class RegObj {

    /**
     * Note is declared first but is the last constructor argument. Declaration order, the
     * alphabetical order of the accessors and the constructor order all differ, so match values by
     * name, never by position.
     */
    public String Note;

    public String FirstName;

    public String LastName;

    public String FatherName;

    public String GrandFatherName;

    /**
     * NationalCode and FamilyCode are stored as given, with no length, digit or checksum check.
     * Because nothing turns them into numbers, leading zeros survive, so "0012" stays "0012".
     */
    public String NationalCode;

    public String FamilyCode;

    /**
     * GenderId and the other ...Id fields hold identifiers as text. Nothing checks them against a
     * list of allowed values, so any string, including an empty one, is accepted.
     */
    public String GenderId;

    /**
     * The birth date is split into three independent strings and is never checked as a whole. For
     * example, BirthMonth "2" with BirthDay "31" is stored as is, and no calendar is assumed.
     */
    public String BirthYear;

    public String BirthMonth;

    public String BirthDay;

    /**
     * Phone1 and Phone2 are independent of each other. Either may be null or repeat the other,
     * because nothing compares them.
     */
    public String Phone1;

    public String Phone2;

    /**
     * The address is broken into separate parts, some ids and some numbers, all kept as strings.
     * Nothing checks that AddrCityId belongs to AddrStateId or that the numbered parts are
     * numeric.
     */
    public String AddrStateId;

    public String AddrCityId;

    public String AddrNahiehId;

    public String AddrMahallehName;

    public String AddrMahallehNumber;

    public String AddrZoghaghNumber;

    public String AddrDaarNumber;

    public String AddrAghrabLocation;

    /**
     * The education values are independent strings. EducationEndYear is not compared with
     * BirthYear or parsed as a year.
     */
    public String EducationLevelId;

    public String EducationBranch;

    public String EducationSchool;

    public String EducationEndYear;

    /**
     * JobTypeId and JobPlace are set separately, so a place can exist without a type or the other
     * way round.
     */
    public String JobTypeId;

    public String JobPlace;

    /**
     * Email, FacebookId and TweeterId are stored without any format check. An address without "@"
     * is kept just as it is.
     */
    public String Email;

    public String FacebookId;

    public String TweeterId;

    /**
     * MoarrefId and MoarrefRelationId are set independently. Nothing keeps them consistent, so one
     * can be set while the other stays null.
     */
    public String MoarrefId;

    public String MoarrefRelationId;

    public String Organization;

    /**
     * This starts the first of five attachment groups, each with the same four-part pattern:
     * FileBody holds the content as a String, FileName the name, FileSize the size as text and
     * FileMime the type. Nothing links FileSize to the real length of FileBody. For example,
     * FileSize "1024" is kept even if FileBody is empty, so a consumer that needs a true size must
     * work it out itself.
     */
    public String Picture_FileBody;

    public String Picture_FileName;

    public String Picture_FileSize;

    public String Picture_FileMime;

    /**
     * The national card has two groups, Front and Behind, each with its own four strings. Filling
     * one side does not require the other.
     */
    public String NationalCard_Front_FileBody;

    public String NationalCard_Front_FileName;

    public String NationalCard_Front_FileSize;

    public String NationalCard_Front_FileMime;

    public String NationalCard_Behind_FileBody;

    public String NationalCard_Behind_FileName;

    public String NationalCard_Behind_FileSize;

    public String NationalCard_Behind_FileMime;

    /**
     * The Nakheb and Maskan cards each have only a Front group, so these two contribute four
     * fields each, against eight for the national card.
     */
    public String NakhebCard_Front_FileBody;

    public String NakhebCard_Front_FileName;

    public String NakhebCard_Front_FileSize;

    public String NakhebCard_Front_FileMime;

    public String MaskanCard_Front_FileBody;

    public String MaskanCard_Front_FileName;

    public String MaskanCard_Front_FileSize;

    public String MaskanCard_Front_FileMime;

    /**
     * Leaves all 53 fields null. Callers must then fill them through the setters or the public
     * fields, and any getter called before that returns null.
     */
    public RegObj() {
    }

    /**
     * Each getter returns its field directly, so the result is identical to reading the public
     * field. A null is returned as null, with no default substituted. Under JavaBeans naming, a
     * getter such as getFirstName gives a property called firstName, while the field is called
     * FirstName. A tool that reads fields and a tool that reads accessors will therefore see
     * different names for the same value.
     */
    public String getAddrAghrabLocation() {
        return this.AddrAghrabLocation;
    }

    public String getAddrCityId() {
        return this.AddrCityId;
    }

    public String getAddrDaarNumber() {
        return this.AddrDaarNumber;
    }

    public String getAddrMahallehName() {
        return this.AddrMahallehName;
    }

    public String getAddrMahallehNumber() {
        return this.AddrMahallehNumber;
    }

    public String getAddrNahiehId() {
        return this.AddrNahiehId;
    }

    public String getAddrStateId() {
        return this.AddrStateId;
    }

    public String getAddrZoghaghNumber() {
        return this.AddrZoghaghNumber;
    }

    public String getBirthDay() {
        return this.BirthDay;
    }

    public String getBirthMonth() {
        return this.BirthMonth;
    }

    public String getBirthYear() {
        return this.BirthYear;
    }

    public String getEducationBranch() {
        return this.EducationBranch;
    }

    public String getEducationEndYear() {
        return this.EducationEndYear;
    }

    public String getEducationLevelId() {
        return this.EducationLevelId;
    }

    public String getEducationSchool() {
        return this.EducationSchool;
    }

    public String getEmail() {
        return this.Email;
    }

    public String getFacebookId() {
        return this.FacebookId;
    }

    public String getFamilyCode() {
        return this.FamilyCode;
    }

    public String getFatherName() {
        return this.FatherName;
    }

    public String getFirstName() {
        return this.FirstName;
    }

    public String getGenderId() {
        return this.GenderId;
    }

    public String getGrandFatherName() {
        return this.GrandFatherName;
    }

    public String getJobPlace() {
        return this.JobPlace;
    }

    public String getJobTypeId() {
        return this.JobTypeId;
    }

    public String getLastName() {
        return this.LastName;
    }

    /**
     * The attachment getters run alphabetically as Body, Mime, Name, Size within each group. That
     * differs from the Body, Name, Size, Mime order used by the fields and the constructor.
     */
    public String getMaskanCard_Front_FileBody() {
        return this.MaskanCard_Front_FileBody;
    }

    public String getMaskanCard_Front_FileMime() {
        return this.MaskanCard_Front_FileMime;
    }

    public String getMaskanCard_Front_FileName() {
        return this.MaskanCard_Front_FileName;
    }

    public String getMaskanCard_Front_FileSize() {
        return this.MaskanCard_Front_FileSize;
    }

    public String getMoarrefId() {
        return this.MoarrefId;
    }

    public String getMoarrefRelationId() {
        return this.MoarrefRelationId;
    }

    public String getNakhebCard_Front_FileBody() {
        return this.NakhebCard_Front_FileBody;
    }

    public String getNakhebCard_Front_FileMime() {
        return this.NakhebCard_Front_FileMime;
    }

    public String getNakhebCard_Front_FileName() {
        return this.NakhebCard_Front_FileName;
    }

    public String getNakhebCard_Front_FileSize() {
        return this.NakhebCard_Front_FileSize;
    }

    public String getNationalCard_Behind_FileBody() {
        return this.NationalCard_Behind_FileBody;
    }

    public String getNationalCard_Behind_FileMime() {
        return this.NationalCard_Behind_FileMime;
    }

    public String getNationalCard_Behind_FileName() {
        return this.NationalCard_Behind_FileName;
    }

    public String getNationalCard_Behind_FileSize() {
        return this.NationalCard_Behind_FileSize;
    }

    public String getNationalCard_Front_FileBody() {
        return this.NationalCard_Front_FileBody;
    }

    public String getNationalCard_Front_FileMime() {
        return this.NationalCard_Front_FileMime;
    }

    public String getNationalCard_Front_FileName() {
        return this.NationalCard_Front_FileName;
    }

    public String getNationalCard_Front_FileSize() {
        return this.NationalCard_Front_FileSize;
    }

    public String getNationalCode() {
        return this.NationalCode;
    }

    public String getNote() {
        return this.Note;
    }

    public String getOrganization() {
        return this.Organization;
    }

    public String getPhone1() {
        return this.Phone1;
    }

    public String getPhone2() {
        return this.Phone2;
    }

    public String getPicture_FileBody() {
        return this.Picture_FileBody;
    }

    public String getPicture_FileMime() {
        return this.Picture_FileMime;
    }

    public String getPicture_FileName() {
        return this.Picture_FileName;
    }

    public String getPicture_FileSize() {
        return this.Picture_FileSize;
    }

    public String getTweeterId() {
        return this.TweeterId;
    }

    /**
     * Each setter assigns its argument with no check, trimming or copying, and null is accepted.
     * Because every field is also public, code can write a field directly without going through a
     * setter, so adding logic to a setter would not catch every change.
     */
    public void setAddrAghrabLocation(String AddrAghrabLocation) {
        this.AddrAghrabLocation = AddrAghrabLocation;
    }

    public void setAddrCityId(String AddrCityId) {
        this.AddrCityId = AddrCityId;
    }

    public void setAddrDaarNumber(String AddrDaarNumber) {
        this.AddrDaarNumber = AddrDaarNumber;
    }

    public void setAddrMahallehName(String AddrMahallehName) {
        this.AddrMahallehName = AddrMahallehName;
    }

    public void setAddrMahallehNumber(String AddrMahallehNumber) {
        this.AddrMahallehNumber = AddrMahallehNumber;
    }

    public void setAddrNahiehId(String AddrNahiehId) {
        this.AddrNahiehId = AddrNahiehId;
    }

    public void setAddrStateId(String AddrStateId) {
        this.AddrStateId = AddrStateId;
    }

    public void setAddrZoghaghNumber(String AddrZoghaghNumber) {
        this.AddrZoghaghNumber = AddrZoghaghNumber;
    }

    public void setBirthDay(String BirthDay) {
        this.BirthDay = BirthDay;
    }

    public void setBirthMonth(String BirthMonth) {
        this.BirthMonth = BirthMonth;
    }

    public void setBirthYear(String BirthYear) {
        this.BirthYear = BirthYear;
    }

    public void setEducationBranch(String EducationBranch) {
        this.EducationBranch = EducationBranch;
    }

    public void setEducationEndYear(String EducationEndYear) {
        this.EducationEndYear = EducationEndYear;
    }

    public void setEducationLevelId(String EducationLevelId) {
        this.EducationLevelId = EducationLevelId;
    }

    public void setEducationSchool(String EducationSchool) {
        this.EducationSchool = EducationSchool;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setFacebookId(String FacebookId) {
        this.FacebookId = FacebookId;
    }

    public void setFamilyCode(String FamilyCode) {
        this.FamilyCode = FamilyCode;
    }

    public void setFatherName(String FatherName) {
        this.FatherName = FatherName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public void setGenderId(String GenderId) {
        this.GenderId = GenderId;
    }

    public void setGrandFatherName(String GrandFatherName) {
        this.GrandFatherName = GrandFatherName;
    }

    public void setJobPlace(String JobPlace) {
        this.JobPlace = JobPlace;
    }

    public void setJobTypeId(String JobTypeId) {
        this.JobTypeId = JobTypeId;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public void setMaskanCard_Front_FileBody(String MaskanCard_Front_FileBody) {
        this.MaskanCard_Front_FileBody = MaskanCard_Front_FileBody;
    }

    public void setMaskanCard_Front_FileMime(String MaskanCard_Front_FileMime) {
        this.MaskanCard_Front_FileMime = MaskanCard_Front_FileMime;
    }

    public void setMaskanCard_Front_FileName(String MaskanCard_Front_FileName) {
        this.MaskanCard_Front_FileName = MaskanCard_Front_FileName;
    }

    public void setMaskanCard_Front_FileSize(String MaskanCard_Front_FileSize) {
        this.MaskanCard_Front_FileSize = MaskanCard_Front_FileSize;
    }

    public void setMoarrefId(String MoarrefId) {
        this.MoarrefId = MoarrefId;
    }

    public void setMoarrefRelationId(String MoarrefRelationId) {
        this.MoarrefRelationId = MoarrefRelationId;
    }

    public void setNakhebCard_Front_FileBody(String NakhebCard_Front_FileBody) {
        this.NakhebCard_Front_FileBody = NakhebCard_Front_FileBody;
    }

    public void setNakhebCard_Front_FileMime(String NakhebCard_Front_FileMime) {
        this.NakhebCard_Front_FileMime = NakhebCard_Front_FileMime;
    }

    public void setNakhebCard_Front_FileName(String NakhebCard_Front_FileName) {
        this.NakhebCard_Front_FileName = NakhebCard_Front_FileName;
    }

    public void setNakhebCard_Front_FileSize(String NakhebCard_Front_FileSize) {
        this.NakhebCard_Front_FileSize = NakhebCard_Front_FileSize;
    }

    public void setNationalCard_Behind_FileBody(String NationalCard_Behind_FileBody) {
        this.NationalCard_Behind_FileBody = NationalCard_Behind_FileBody;
    }

    public void setNationalCard_Behind_FileMime(String NationalCard_Behind_FileMime) {
        this.NationalCard_Behind_FileMime = NationalCard_Behind_FileMime;
    }

    public void setNationalCard_Behind_FileName(String NationalCard_Behind_FileName) {
        this.NationalCard_Behind_FileName = NationalCard_Behind_FileName;
    }

    public void setNationalCard_Behind_FileSize(String NationalCard_Behind_FileSize) {
        this.NationalCard_Behind_FileSize = NationalCard_Behind_FileSize;
    }

    public void setNationalCard_Front_FileBody(String NationalCard_Front_FileBody) {
        this.NationalCard_Front_FileBody = NationalCard_Front_FileBody;
    }

    public void setNationalCard_Front_FileMime(String NationalCard_Front_FileMime) {
        this.NationalCard_Front_FileMime = NationalCard_Front_FileMime;
    }

    public void setNationalCard_Front_FileName(String NationalCard_Front_FileName) {
        this.NationalCard_Front_FileName = NationalCard_Front_FileName;
    }

    public void setNationalCard_Front_FileSize(String NationalCard_Front_FileSize) {
        this.NationalCard_Front_FileSize = NationalCard_Front_FileSize;
    }

    public void setNationalCode(String NationalCode) {
        this.NationalCode = NationalCode;
    }

    public void setNote(String Note) {
        this.Note = Note;
    }

    public void setOrganization(String Organization) {
        this.Organization = Organization;
    }

    public void setPhone1(String Phone1) {
        this.Phone1 = Phone1;
    }

    public void setPhone2(String Phone2) {
        this.Phone2 = Phone2;
    }

    public void setPicture_FileBody(String Picture_FileBody) {
        this.Picture_FileBody = Picture_FileBody;
    }

    public void setPicture_FileMime(String Picture_FileMime) {
        this.Picture_FileMime = Picture_FileMime;
    }

    public void setPicture_FileName(String Picture_FileName) {
        this.Picture_FileName = Picture_FileName;
    }

    public void setPicture_FileSize(String Picture_FileSize) {
        this.Picture_FileSize = Picture_FileSize;
    }

    public void setTweeterId(String TweeterId) {
        this.TweeterId = TweeterId;
    }

    /**
     * Takes all 53 values as String parameters in one fixed order that starts with FirstName and
     * ends with Note. Since every parameter has the same type, swapping two arguments, for example
     * BirthMonth and BirthDay, still compiles and silently stores them in each other's fields.
     */
    public RegObj(String FirstName,
                  String LastName,
                  String FatherName,
                  String GrandFatherName,
                  String NationalCode,
                  String FamilyCode,
                  String GenderId,
                  String BirthYear,
                  String BirthMonth,
                  String BirthDay,
                  String Phone1,
                  String Phone2,
                  String AddrStateId,
                  String AddrCityId,
                  String AddrNahiehId,
                  String AddrMahallehName,
                  String AddrMahallehNumber,
                  String AddrZoghaghNumber,
                  String AddrDaarNumber,
                  String AddrAghrabLocation,
                  String EducationLevelId,
                  String EducationBranch,
                  String EducationSchool,
                  String EducationEndYear,
                  String JobTypeId,
                  String JobPlace,
                  String Email,
                  String FacebookId,
                  String TweeterId,
                  String MoarrefId,
                  String MoarrefRelationId,
                  String Organization,
                  String Picture_FileBody,
                  String Picture_FileName,
                  String Picture_FileSize,
                  String Picture_FileMime,
                  String NationalCard_Front_FileBody,
                  String NationalCard_Front_FileName,
                  String NationalCard_Front_FileSize,
                  String NationalCard_Front_FileMime,
                  String NationalCard_Behind_FileBody,
                  String NationalCard_Behind_FileName,
                  String NationalCard_Behind_FileSize,
                  String NationalCard_Behind_FileMime,
                  String NakhebCard_Front_FileBody,
                  String NakhebCard_Front_FileName,
                  String NakhebCard_Front_FileSize,
                  String NakhebCard_Front_FileMime,
                  String MaskanCard_Front_FileBody,
                  String MaskanCard_Front_FileName,
                  String MaskanCard_Front_FileSize,
                  String MaskanCard_Front_FileMime,
                  String Note) {
        // Every parameter shares its field's name, so the this. prefix is what targets the field.
        // Without it, the statement would assign the parameter to itself and leave the field null.
        this.FirstName = FirstName;
        this.LastName = LastName;
        this.FatherName = FatherName;
        this.GrandFatherName = GrandFatherName;
        this.NationalCode = NationalCode;
        this.FamilyCode = FamilyCode;
        this.GenderId = GenderId;
        this.BirthYear = BirthYear;
        this.BirthMonth = BirthMonth;
        this.BirthDay = BirthDay;
        this.Phone1 = Phone1;
        this.Phone2 = Phone2;
        this.AddrStateId = AddrStateId;
        this.AddrCityId = AddrCityId;
        this.AddrNahiehId = AddrNahiehId;
        this.AddrMahallehName = AddrMahallehName;
        this.AddrMahallehNumber = AddrMahallehNumber;
        this.AddrZoghaghNumber = AddrZoghaghNumber;
        this.AddrDaarNumber = AddrDaarNumber;
        this.AddrAghrabLocation = AddrAghrabLocation;
        this.EducationLevelId = EducationLevelId;
        this.EducationBranch = EducationBranch;
        this.EducationSchool = EducationSchool;
        this.EducationEndYear = EducationEndYear;
        this.JobTypeId = JobTypeId;
        this.JobPlace = JobPlace;
        this.Email = Email;
        this.FacebookId = FacebookId;
        this.TweeterId = TweeterId;
        this.MoarrefId = MoarrefId;
        this.MoarrefRelationId = MoarrefRelationId;
        this.Organization = Organization;
        // The attachment parameters arrive in Body, Name, Size, Mime order for each of the five
        // groups. This matches the field declarations and differs from the accessor order.
        this.Picture_FileBody = Picture_FileBody;
        this.Picture_FileName = Picture_FileName;
        this.Picture_FileSize = Picture_FileSize;
        this.Picture_FileMime = Picture_FileMime;
        this.NationalCard_Front_FileBody = NationalCard_Front_FileBody;
        this.NationalCard_Front_FileName = NationalCard_Front_FileName;
        this.NationalCard_Front_FileSize = NationalCard_Front_FileSize;
        this.NationalCard_Front_FileMime = NationalCard_Front_FileMime;
        this.NationalCard_Behind_FileBody = NationalCard_Behind_FileBody;
        this.NationalCard_Behind_FileName = NationalCard_Behind_FileName;
        this.NationalCard_Behind_FileSize = NationalCard_Behind_FileSize;
        this.NationalCard_Behind_FileMime = NationalCard_Behind_FileMime;
        this.NakhebCard_Front_FileBody = NakhebCard_Front_FileBody;
        this.NakhebCard_Front_FileName = NakhebCard_Front_FileName;
        this.NakhebCard_Front_FileSize = NakhebCard_Front_FileSize;
        this.NakhebCard_Front_FileMime = NakhebCard_Front_FileMime;
        this.MaskanCard_Front_FileBody = MaskanCard_Front_FileBody;
        this.MaskanCard_Front_FileName = MaskanCard_Front_FileName;
        this.MaskanCard_Front_FileSize = MaskanCard_Front_FileSize;
        this.MaskanCard_Front_FileMime = MaskanCard_Front_FileMime;
        // Note is assigned last, matching its last place in the parameter list even though it is
        // declared first among the fields.
        this.Note = Note;
    }


}
