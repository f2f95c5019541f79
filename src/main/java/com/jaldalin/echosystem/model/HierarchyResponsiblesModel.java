/*
 * Gson target for a list of person records. Unlike most replies here, Records is itself the JSON
 * array rather than an object holding a Master array.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class HierarchyResponsiblesModel {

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
            public List<Records> Records;

            public class Records {
                public String FirstName;
                public String LastName;
                public String FatherName;
                public String GrandFatherName;
                public String Phone1;
                /**
                 * The key here is Picture_FileBody_xs, whereas HierarchyResponsiblesObj uses
                 * Picture_FileBody, so copying between the two needs this field mapped by hand.
                 */
                public String Picture_FileBody_xs;
                public String AreaLimitId_Title;
                public String UserName;
            }
        }
    }
}
