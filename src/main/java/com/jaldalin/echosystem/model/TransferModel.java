/*
 * Holds an overall Result, Message and Duration plus a list of Responses items. Each item's id
 * field is lower-case, and its Body is a nested object whose Result is a String rather than the
 * outer Boolean.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class TransferModel {

    public Boolean Result;

    public String Message;

    public int Duration;

    public class Responses {
        public Boolean Result;

        public String Message;

        public int Duration;

        public String id;

        public Body Body;

        public class Body {
            public String Result;

            public String Message;
        }
    }

    public List<Responses> Responses;

}
