/*
 * Mirrors a login response: top-level and per-response Message, Result and Duration, with each
 * Body giving its own Result and a lowercase token string.
 */
package com.jaldalin.echosystem.model;

import java.util.List;

public class LoginModel {

    public String Message;
    public Boolean Result;
    public int Duration;
    public List<Responses> Responses;

    public class Responses{
        public Boolean Result;
        public String Message;
        public String Id;
        public int Duration;
        public Body Body;

        public class Body{
            public Boolean Result;
            public String token;

        }

    }

}
