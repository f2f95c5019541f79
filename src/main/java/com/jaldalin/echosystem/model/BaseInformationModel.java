/*
 * Gson target for a flat list of entries with an int Id, a Title and an int ParentId. Int fields
 * read 0 when a key is absent. It is the reply type of both getBaseInformationJSON and
 * getBaseInformationUserJSON.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class BaseInformationModel {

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
                    public String Title;
                    public int ParentId;
                }
            }
        }
    }
}
