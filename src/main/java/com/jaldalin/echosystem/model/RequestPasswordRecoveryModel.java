/*
 * Holds a reply's overall Result, Duration and Message, plus a list of Responses items that each
 * carry their own result, duration, message, Id and Body. Getters cover only some of these values;
 * the rest are read as public fields.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class RequestPasswordRecoveryModel {

    public Boolean Result;

    public int Duration;

    public String Message;

    /**
     * Responses is a non-static inner class, so each item belongs to an enclosing instance. The
     * list field below reuses the name Responses for the field as well as the type.
     */
    public class Responses {
        public Boolean Result;

        public int Duration;

        public String Message;

        public String Id;

        public String Body;

        public String getBody() {
            return Body;
        }
    }

    public List<Responses> Responses;

    public Boolean getResult() {
        return Result;
    }

    public List<Responses> getResponses() {
        return Responses;
    }

    public String getMessage() {
        return Message;
    }
}
