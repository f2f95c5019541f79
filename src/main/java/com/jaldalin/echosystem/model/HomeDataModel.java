/*
 * Gson target for the largest reply: a list of Master records with many personal, address,
 * membership and statistic fields, plus counters and related lists. Gson fills fields by exact
 * name, so each field name must match its JSON key, including case and underscores. Absent keys
 * leave int fields at 0 and Boolean or String fields null. The records sit under Responses, then
 * Body.Records.Master, with related lists beside them under Body.Records.OneToManies.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class HomeDataModel {

    /**
     * The top-level Result and Message are separate from the Result and Message on each Responses
     * entry; Gson fills each from its own level.
     */
    public Boolean Result;
    public String Message;
    /**
     * Duration appears both here and on each Responses entry; both are ints and read 0 when
     * absent.
     */
    public int Duration;
    public List<Responses> Responses;

    public class Responses {
        public Boolean Result;
        public String Message;
        public String Id;
        public int Duration;
        public Body Body;

        public class Body {
            public int Count;
            /**
             * These two counters use the same keys as in BadgeInfoModel and JustStatsDataModel,
             * and sit on Body beside Count rather than inside a record.
             */
            public int NewsAndNotifsCount;
            public int VotesCount;
            public Records Records;

            public class Records {
                /**
                 * Master is a JSON array even when it holds one record, so callers take an index
                 * such as Master.get(0) after checking the list is neither null nor empty.
                 */
                public List<Master> Master;
                public OneToManies OneToManies;

                public class Master {
                    public int Id;
                    /**
                     * The Stat_ fields are plain ints, so a missing key and a real zero both read
                     * as 0.
                     */
                    public int FilesCount;
                    public int Stat_Rasid;
                    public int Stat_Points;
                    public int Stat_DoratCount;
                    public int Stat_KasbCount;
                    public int Stat_NashatatCount;
                    public int Stat_Days;
                    public int Stat_HelpToOrganization;
                    public int Stat_FieldsCompleted;
                    public String Note;
                    public String MainRole;
                    public String FamilyCode;
                    public String NewsCode;
                    public String ToDate;
                    public String Phone1;
                    public String Phone2;
                    public String NationalCode;
                    public String Title;
                    public String FirstName;
                    public String LastName;
                    public String FatherName;
                    public String GrandFatherName;
                    public String Email;
                    /**
                     * Ids are mixed: EducationLevelId and the Addr ids are ints, while the
                     * AreaLimit ids, MoarrefRelationId and GradeId are Strings. Gson reads a
                     * numeric string such as "12" into an int, but a non-numeric value throws
                     * JsonSyntaxException and fails the whole parse. Keep each type matched to the
                     * JSON.
                     */
                    public int EducationLevelId;
                    public String TweeterId;
                    public String FacebookId;
                    /**
                     * The birth date arrives as three separate Strings, not as one value.
                     */
                    public String BirthYear;
                    public String BirthMonth;
                    public String BirthDay;
                    public int AddrStateId;
                    public int AddrCityId;
                    public int AddrNahiehId;
                    public String NakhebJoinEghteraId;
                    public String AddrStateId_Note;
                    public String MoarrefUserName;
                    /**
                     * A String here, though ListKasbsModel declares MoarrefRelationId as an int.
                     */
                    public String MoarrefRelationId;
                    public String MoarrefRelationId_Title;
                    public String AreaLimitProvinceId;
                    public String AreaLimitTamvinId;
                    public String AreaLimitId;
                    public String JobPlace;
                    public String EducationSchool;
                    public String EducationBranch;
                    public String EducationEndYear;
                    public String MembershipOn;
                    public String MembershipOn_UpdatedOn;
                    public String MembershipOn_UpdatedBy;
                    public String MembershipStatus;
                    public String MembershipStatus_UpdatedOn;
                    public String MembershipStatus_UpdatedBy;
                    public String AddrMostImportantPlace;
                    public String AddrMahallehName;
                    public String AddrMahallehNumber;
                    public String AddrZoghaghNumber;
                    public String AddrAghrabLocation;
                    public String AddrDaarNumber;
                    public String IsErhab;
                    public String IsMojahed;
                    public String IsMajrooh;
                    public String GradeId;
                    public String ReplyedBy;
                    public String ReplyedOn;
                    public String ReplyNote;
                    public String AreaLimitProvinceId_Title;
                    public String AreaLimitTamvinId_Title;
                    public String AreaLimitId_Title;
                    public String GradeId_Title;
                    /**
                     * The picture comes as four Strings: body, mime type, name and size.
                     * Picture_FileSize is text, not a number.
                     */
                    public String Picture_FileBody;
                    public String Picture_FileMime;
                    public String Picture_FileName;
                    public String Picture_FileSize;
                    public String NakhebJoinProvinceId;
                    public String NakhebJoinTamvinId;
                    public String NakhebJoinCircleId;
                    public String UserName;
                    public String CreatedBy;
                    public String CreatedOn;
                    public String UpdatedBy;
                    public String UpdatedOn;
                    public int ParentId;
                    public int GenderId;
                    public int SubTypeId;
                    public String SubTypeId_Title;
                    public int TypeId;
                    /**
                     * IsNew is an int while IsAppliedOldActivities is a Boolean, so an absent key
                     * reads 0 for one and null for the other.
                     */
                    public int IsNew;
                    public Boolean IsAppliedOldActivities;
                    public String TypeId_Title;
                    /**
                     * Boxed Booleans: test for null before using them in a condition, since
                     * unboxing null throws NullPointerException.
                     */
                    public Boolean CanUpdateByCreator;
                    public Boolean CanUpdateByFirstEmploee;
                    public int JobTypeId;
                    /**
                     * Each Master record holds its own list of Answers, each an Id and a Title;
                     * JustStatsDataModel declares the same shape.
                     */
                    public List<Answers> Answers;
                    public class Answers {
                        public int Id;
                        public String Title;
                    }
                }

                public class OneToManies {
                    /**
                     * Each list stays null when its key is missing, and Gson skips JSON keys that
                     * have no matching field.
                     */
                    public List<MembershipLimits> MembershipLimits;
                    public List<Members_R_GenderLimits> Members_R_GenderLimits;
                    public List<Members_R_Groups> Members_R_Groups;
                    public List<Roles> Roles;
                    public List<Organizations> Organizations;

                    /**
                     * Has no fields, so Gson keeps only how many entries there are and drops their
                     * contents.
                     */
                    public class MembershipLimits {
                    }

                    public class Members_R_GenderLimits {
                        /**
                         * Id is a String while MemberId and ItemId are ints.
                         */
                        public String Id;
                        public int MemberId;
                        public int ItemId;
                    }

                    /**
                     * Only each entry's Id is read; its other keys are dropped.
                     */
                    public class Members_R_Groups {
                        public String Id;
                    }

                    /**
                     * As with Members_R_Groups, only Id is kept.
                     */
                    public class Roles {
                        public String Id;
                    }

                    public class Organizations {
                        /**
                         * The Boss_ fields carry name parts, a phone and a picture inline on each
                         * organization entry, not as a nested object.
                         */
                        public int Id;
                        public String Title;
                        public String Boss_UserName;
                        public String Boss_FirstName;
                        public String Boss_LastName;
                        public String Boss_FatherName;
                        public String Boss_GrandFatherName;
                        public String Boss_Phone1;
                        public String Boss_Picture;
                    }

                }
            }
        }
    }
}
