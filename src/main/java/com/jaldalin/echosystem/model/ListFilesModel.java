/*
 * Gson target for a list of file records. Each is tied to a ContentId and carries a name, a mime
 * type, a size and a String FileBody.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class ListFilesModel {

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

                public class Master {
                    /**
                     * Id is a String here while ContentId and FileSize are ints, so an absent
                     * FileSize reads 0.
                     */
                    public String Id;
                    public int ContentId;
                    public String FileName;
                    public String FileMime;
                    public int FileSize;
                    public String FileBody;
                    public String CreatedBy;
                    public String CreatedOn;
                }
            }
        }
    }

}
