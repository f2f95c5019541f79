/*
 * Gson target for a list of messages. Each has type and subtype ids and titles, a note, reply
 * fields, edit flags and audit fields. The entries listed under OneToManies describe attached
 * files.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class ListEmailModel {

    public Boolean Result;
    public String Message;
    public List<Responses> Responses;

    public class Responses {
        public Boolean Result;
        public String Message;
        public String Id;
        public Body Body;

        public class Body {
            public int Count;
            public Records Records;

            public class Records {
                public List<Master> Master;
                public OneToManies OneToManies;

                public class Master {
                    public int Id;
                    public int TypeId;
                    public String TypeId_Title;
                    public int SubTypeId;
                    public String SubTypeId_Title;
                    public String Note;
                    /**
                     * FilesCount arrives as its own number; the file entries themselves are in
                     * Messages_R_Files, each carrying an int MessageId.
                     */
                    public int FilesCount;
                    public String ReplyNote;
                    public String ReplyedBy;
                    public String ReplyedOn;
                    /**
                     * Boxed Booleans: null when the key is absent, so test for null before using
                     * them in a condition.
                     */
                    public Boolean CanUpdateByCreator;
                    public Boolean CanUpdateByFirstEmploee;
                    public String CreatedBy;
                    public String CreatedOn;
                    public String UpdatedBy;
                    public String UpdatedOn;
                }

                public class OneToManies {
                    public List<Messages_R_Files> Messages_R_Files;

                    public class Messages_R_Files {
                        /**
                         * Id is a String while MessageId and FileSize are ints. Unlike
                         * ListFilesModel, no FileBody is read here.
                         */
                        public String Id;
                        public int MessageId;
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
