/*
 * Response envelope whose entries carry a String Body; getters cover Result, Responses and Message
 * outside and Body and Message inside, while Duration and the lowercase id are reachable only as
 * fields.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class RecoverPasswordModel {


    public List<Responses> Responses;
    public Boolean Result;
    public String Message;
    public int Duration;

    public class Responses
    {
        public String Body;
        public Boolean Result;
        public String Message;
        public int Duration;
        public String id;

        public String getBody() {
            return Body;
        }

        public String getMessage() {
            return Message;
        }
    }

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
