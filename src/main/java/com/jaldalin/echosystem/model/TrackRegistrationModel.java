/*
 * Holds an overall Result, Message and Duration plus a list of Responses items. Each item repeats
 * these three values and adds an Id and a Body, all as public fields without accessors.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class TrackRegistrationModel {
    public Boolean Result;

    public String Message;

    public int Duration;

    public class Responses {
        public Boolean Result;

        public String Message;

        public int Duration;

        public String Id;

        public String Body;
    }

    public List<Responses> Responses;
}
