/*
 * Mirrors a nested response whose Body carries three separate int counters and a Records object
 * with two parts: a list of Master news rows and a OneToManies holding a list of Contents_R_Files
 * entries. The file entries sit in their own list beside Master rather than inside each row, and
 * each carries an int ContentId.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class ListNewsModel {

    public String Message;
    public Boolean Result;
    public List<Responses> Responses;

    public class Responses{
        public Boolean Result;
        public String Message;
        public String Id;
        public Body Body;

        public class Body{
            public int Count;
            public int VotesCount;
            public int NewsAndNotifsCount;
            public Records Records;

            public class Records{

                public List<Master> Master;
                public OneToManies OneToManies;

                public class Master{
                    public int Id;
                    public int TypeId;
                    public String NewsCode;
                    public String Title;
                    public String ToDate;
                    public String CreatedOn;
                    public int IsNew;
                    public int FilesCount;
                    public String Note;

                }

                public class OneToManies{

                    public List<Contents_R_Files> Contents_R_Files;

                    public class Contents_R_Files{

                        /**
                         * Id is a String here while ContentId is an int, and FileSize is an int,
                         * unlike the String FileSize of NewFileObj.
                         */
                        public String Id;
                        public int ContentId;
                        public String FileMime;
                        public String FileName;
                        public int FileSize;
                        public String CreatedBy;
                        public String CreatedOn;

                    }

                }

            }

        }

    }

}
