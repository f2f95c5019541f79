/*
 * Nested data holder for a profile response: a top-level Result, Message and Duration plus a list
 * of Responses, each with its own Result, Id, Message, Duration and a Body. The Body holds a Count
 * and a Records object, which splits into a list of Master rows carrying the flat profile fields
 * and a OneToManies object with related lists. Every nested class is a non-static inner class with
 * public fields and no methods, so code that builds one by hand needs an enclosing instance at
 * each level, for example outer.new Responses().
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class ProfileDataModel {

    /**
     * Null until something assigns it; no constructor here creates the list, so readers must
     * handle null as well as empty.
     */
    public List<Responses> Responses;
    /**
     * Boxed Boolean, so an absent value stays null and unboxing it in a condition such as if
     * (Result) throws NullPointerException.
     */
    public Boolean Result;
    public String Message;
    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    public int Duration;

    /**
     * Inner and not static: each instance keeps a hidden reference to the ProfileDataModel that
     * created it and cannot be made without one.
     */
    public class Responses {
        public Body Body;
        public Boolean Result;
        public String Id;
        public String Message;
        public int Duration;

        public class Body {
            public Records Records;
            /**
             * Count is a separate int that no code here ties to the size of Master, and it
             * defaults to 0.
             */
            public int Count;

            public class Records {
                /**
                 * A list, so one Body can hold several profile rows; code wanting a single profile
                 * must decide what to do with zero or more than one entry.
                 */
                public List<Master> Master;
                public OneToManies OneToManies;

                /**
                 * Same field names in the same order as ProfileDataObj, except AddrStateId,
                 * AddrCityId, AddrNahiehId, EducationLevelId and JobTypeId, which are int here and
                 * String there, so a copy between the two must convert those five.
                 */
                public class Master
                {
                    public int Id;
                    public String NationalCode;
                    public String FamilyCode;
                    public String UserName;
                    public String Picture_FileBody;
                    public String Picture_FileName;
                    public String Picture_FileSize;
                    public String Picture_FileMime;
                    public String FirstName;
                    public String FatherName;
                    public String GrandFatherName;
                    public String LastName;
                    public int GenderId;
                    public String BirthYear;
                    public String BirthMonth;
                    public String BirthDay;
                    public String Phone1;
                    public String Phone2;
                    public String Email;
                    public String FacebookId;
                    public String TweeterId;
                    public String IsAppliedOldActivities;
                    public int AddrStateId;
                    public String AddrStateId_Note;
                    public int AddrCityId;
                    public int AddrNahiehId;
                    public String AddrMahallehName;
                    public String AddrMahallehNumber;
                    public String AddrZoghaghNumber;
                    public String AddrDaarNumber;
                    public String AddrAghrabLocation;
                    public String AddrMostImportantPlace;
                    public int EducationLevelId;
                    public String EducationBranch;
                    public String EducationSchool;
                    public String EducationEndYear;
                    public int JobTypeId;
                    public String JobPlace;
                    public String GradeId;
                    public String GradeId_Title;
                    public String AreaLimitId;
                    public String AreaLimitId_Title;
                    public String AreaLimitProvinceId;
                    public String AreaLimitProvinceId_Title;
                    public String AreaLimitTamvinId;
                    public String AreaLimitTamvinId_Title;
                    public String IsMojahed;
                    public String IsErhab;
                    public String IsMajrooh;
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
                    public String MembershipStatus;
                    public String MembershipStatus_UpdatedBy;
                    public String MembershipStatus_UpdatedOn;
                    public String MembershipOn;
                    public String MembershipOn_UpdatedBy;
                    public String MembershipOn_UpdatedOn;
                    public String MainRole;
                    public String CreatedBy;
                    public String CreatedOn;
                    public String UpdatedBy;
                    public String UpdatedOn;

                }

                public class OneToManies {
                    /**
                     * Rows with their own String Id plus int ItemId and MemberId; the two int
                     * fields read 0 when not set.
                     */
                    public List<Members_R_GenderLimits> Members_R_GenderLimits;
                    public List<MembershipLimits> MembershipLimits;

                    public class Members_R_GenderLimits {
                        public String Id;
                        public int ItemId;
                        public int MemberId;
                    }

                    public class MembershipLimits {
                    }
                }


            }
        }

    }
}
