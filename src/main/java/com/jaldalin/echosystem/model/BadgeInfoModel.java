/*
 * Gson target for a reply that carries only two int counters, VotesCount and NewsAndNotifsCount,
 * inside the usual Result, Message and Responses envelope.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class BadgeInfoModel {

    public Boolean Result;
    public String Message;
    public List<Responses> Responses;

    public class Responses {
        public Boolean Result;
        public String Message;
        public String Id;
        public Body Body;

           public  class Body {
                public int VotesCount;
                public int NewsAndNotifsCount;
        }
    }
}
