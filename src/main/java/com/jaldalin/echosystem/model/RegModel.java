/*
 * Response envelope like the others whose Body carries two ints, MemberId and TrackingCode, each
 * reading 0 when unset.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class RegModel {

    public List<Responses> Responses;
    public Boolean Result;
    public String Message;
    public int Duration;

    public class Responses {
        public Body Body;
        public Boolean Result;
        public String Id;
        public String Message;
        public int Duration;

        public class Body {
            public int MemberId;
            public int TrackingCode;
        }
    }

}
