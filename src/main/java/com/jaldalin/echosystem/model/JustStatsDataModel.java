/*
 * Gson target with the same envelope and Body counters as HomeDataModel. Its Master records keep
 * only the statistic, news, note, type and answer fields, with no OneToManies, so every other key
 * in a record goes unread. Because the shared fields match HomeDataModel's names and types, the
 * same record keys fill both classes alike.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class JustStatsDataModel {

    public Boolean Result;
    public String Message;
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
            public int NewsAndNotifsCount;
            public int VotesCount;
            public Records Records;

            public class Records {
                public List<Master> Master;

                public class Master {
                    public String CreatedOn;
                    public int Id;
                    public int FilesCount;
                    public int Stat_Rasid;
                    public int Stat_Points;
                    public int Stat_DoratCount;
                    public int Stat_KasbCount;
                    public int Stat_NashatatCount;
                    public int Stat_Days;
                    public int Stat_HelpToOrganization;
                    public int Stat_FieldsCompleted;
                    public String NewsCode;
                    public String Title;
                    public String Note;
                    /**
                     * TypeId and IsNew are ints and read 0 when absent, while Title, Note and
                     * ToDate read null.
                     */
                    public int TypeId;
                    public String ToDate;
                    public int IsNew;
                    public List<Answers> Answers;

                    public class Answers {
                        public int Id;
                        public String Title;
                    }
                }
            }
        }
    }
}
