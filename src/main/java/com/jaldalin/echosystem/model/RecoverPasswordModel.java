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
        /**
         * The field is named id in lower case, unlike Id in the other response entries.
         */
        public String id;
    }
}
