/*
 * Mirrors a nested response that ends, through Responses, Body and Records, in a list of Master
 * rows, each with an int Points value, a point type id and title, and a referenced id and title.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class ListPointModel {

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
                    /**
                     * Id is a String here, unlike the int MemberId and RefId beside it.
                     */
                    public String Id;
                    public int RefId;
                    public String RefTitle;
                    public int PointTypeId;
                    public String PointTypeId_Title;
                    public int Points;
                    public int MemberId;
                    public String MoreDetails;
                    public String Note;
                    public String CreatedBy;
                    public String CreatedOn;

                }

            }

        }

    }

}
