/*
 * Mirrors a nested response: a top-level Message and Result, a list of Responses each with its own
 * Result, Message, Id and Body, and in each Body a Count plus Records holding a list of Master
 * rows.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class ListNashatatModel {

    public String Message;
    public Boolean Result;
    public List<Responses> Responses;

    public class Responses{
        public Boolean Result;
        public String Message;
        public String Id;
        public Body Body;

        public class Body{
            /**
             * Count is a separate int; nothing here ties it to the size of the Master list.
             */
            public int Count;
            public Records Records;

            public class Records{

                public List<Master> Master;

                public class Master{
                    public int Id;
                    public int MemberId;
                    public int NashatId;
                    public String NashatId_Title;
                    public int NashatTypeId;
                    public String NashatTypeId_Title;
                    public int NashatSubTypeId;
                    public String NashatSubTypeId_Title;
                    public String NashatSubTypeId_Value;
                    public String CreatedBy;
                    public String CreatedOn;

                }

            }

        }

    }

}
