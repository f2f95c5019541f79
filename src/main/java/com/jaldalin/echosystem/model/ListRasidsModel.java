/*
 * Mirrors a nested response that ends, through Responses, Body and Records, in a list of Master
 * rows, each with an int type id, a String sub-type id, separate int InAmount and OutAmount
 * values, a MemberId and free-text Note and MoreDetails.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class ListRasidsModel {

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
            public Records Records;

            public class Records{

                public List<Master> Master;

                public class Master{
                    public int Id;
                    public int RasidTypeId;
                    public String RasidTypeId_Title;
                    /**
                     * RasidSubTypeId is a String even though RasidTypeId above is an int.
                     */
                    public String RasidSubTypeId;
                    public String RasidSubTypeId_Title;
                    public int InAmount;
                    public int OutAmount;
                    public int MemberId;
                    public String Note;
                    public String MoreDetails;
                    public String CreatedBy;
                    public String CreatedOn;

                }

            }

        }

    }

}
