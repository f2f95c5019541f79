/*
 * Holds an overall Result and Message plus a list of Responses items, each with its own Result,
 * Message, Id and Body, all as public fields.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class SInfoModel {

    public Boolean Result;

    public String Message;

    public class Responses {
        public Boolean Result;

        public String Message;

        public String Id;

        public String Body;
    }

    public List<Responses> Responses;
}
