/*
 * Gson target for a list of person records. Each has an int Id, a MoarrefRelationId with its
 * title, an AddrStateId with its title, MoarrefUserName, UserName, four name parts and CreatedOn.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class ListKasbsModel {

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
                    /**
                     * An int here, while HomeDataModel declares MoarrefRelationId as a String. A
                     * non-numeric JSON value for this key makes Gson throw and fails the whole
                     * parse.
                     */
                    public int MoarrefRelationId;
                    public String MoarrefRelationId_Title;
                    public int AddrStateId;
                    public String AddrStateId_Title;
                    public String MoarrefUserName;
                    public String UserName;
                    public String FirstName;
                    public String LastName;
                    public String FatherName;
                    public String GrandFatherName;
                    public String CreatedOn;
                }
            }
        }
    }
}
