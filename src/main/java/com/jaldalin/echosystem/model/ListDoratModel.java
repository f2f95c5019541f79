/*
 * Gson target for a list of records linking a MemberId to a DoratId. Each record gives its type
 * and its subtype both as an int id and as a String title.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class ListDoratModel {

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
                    public int Id;
                    public int MemberId;
                    public int DoratId;
                    public int DoratTypeId;
                    public String DoratTypeId_Title;
                    public int DoratSubTypeId;
                    public String DoratSubTypeId_Title;
                    /**
                     * DoratSubTypeId_Value is a String, so a numeric value arrives as text.
                     * ListDoratObj holds these same ten fields.
                     */
                    public String DoratSubTypeId_Value;
                    public String CreatedBy;
                    public String CreatedOn;
                }
            }
        }
    }


}
